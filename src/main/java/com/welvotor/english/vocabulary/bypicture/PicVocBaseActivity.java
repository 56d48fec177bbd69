/*
 * Common base of the picture-vocabulary screens; it adds nothing to AppCompatActivity itself.
 */
package com.welvotor.english.vocabulary.bypicture;

import androidx.appcompat.app.AppCompatActivity;

public class PicVocBaseActivity extends AppCompatActivity {
}
