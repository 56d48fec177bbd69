/*
 * Mutable bean for one vocabulary word, with a getter and setter per field and no validation. Any
 * String field stays null until it is set. The two boolean flags default to false.
 */
package com.welvotor.english.vocabulary.bypicture.model;

public class Voc {
    /**
     * A primitive long, so an entry whose id was never set reads 0 rather than null.
     */
    private long id;
    private String en;
    private String mean;
    private String image;
    private String example;
    private String pronunciation;
    private String type;
    private String audio;
    private String note;
    /**
     * The user's like flag. It is kept next to isSync, which records separately whether that state
     * has been marked as synced.
     */
    private boolean like;
    private boolean isSync;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getEn() { return en; }
    public void setEn(String en) { this.en = en; }
    public String getMean() { return mean; }
    public void setMean(String mean) { this.mean = mean; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getExample() { return example; }
    public void setExample(String example) { this.example = example; }
    public String getPronunciation() { return pronunciation; }
    public void setPronunciation(String pronunciation) { this.pronunciation = pronunciation; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getAudio() { return audio; }
    public void setAudio(String audio) { this.audio = audio; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    /**
     * The boolean getters use a get prefix rather than is, so any code that maps this bean by name
     * must use getLike and getIsSync.
     */
    public boolean getLike() { return like; }
    public void setLike(boolean like) { this.like = like; }
    public boolean getIsSync() { return isSync; }
    public void setIsSync(boolean isSync) { this.isSync = isSync; }
}
