// Stand-in for the maker's dictionary library: takes the meaning the dictionary dialog saves.
package com.welvotor.dictionarylibrary.listener;

public interface SaveWordListenner {
    void saveWord(String word);
}
