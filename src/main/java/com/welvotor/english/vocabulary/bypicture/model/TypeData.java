/*
 * Declares an empty model type with no fields or behaviour.
 */
package com.welvotor.english.vocabulary.bypicture.model;

public class TypeData {
}
