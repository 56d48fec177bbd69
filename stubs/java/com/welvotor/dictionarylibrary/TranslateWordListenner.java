// Stand-in for the maker's dictionary library: told which word of a text was tapped.
package com.welvotor.dictionarylibrary;

public interface TranslateWordListenner {
    void translateWord(String word);
}
