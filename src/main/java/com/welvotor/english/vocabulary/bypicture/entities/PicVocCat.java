package com.welvotor.english.vocabulary.bypicture.entities;

/**
 * A vocabulary category of this module (a field type only: the categories are the app's own).
 */
public class PicVocCat {
}
