/*
 * Holds one visit record: user name, client details, a date, up to five photo file names, a map
 * from photo kind to info text, and a diagnosis. Three constructors cover a new record without id,
 * a loaded record without photos, and a full row with all five photos and their info; each creates
 * the photo info map and prints a line to standard output. Only photo info and diagnosis can
 * change after construction.
 */
package com.mivador.infrapp.models;

import java.util.HashMap;

public class Record  {
    private int id;
    private String userName;
    private String clientName;
    private String age;
    private String gender;
    private String phone;
    private String location;
    private String currentDate;
    /**
     * Keyed by photo kind, filled as hd, lhf, lhb, rhf, rhb by the full constructor; every
     * constructor creates it, so it is never null.
     */
    private HashMap<String, String> photoInfo;
    private String diagnosis;

    /**
     * File names for slots 1 to 5, set only by the full constructor and null otherwise.
     */
    private String photo_1;
    private String photo_2;
    private String photo_3;
    private String photo_4;
    private String photo_5;

    /**
     * New-record constructor: id stays 0, the info map starts empty, and photos and diagnosis are
     * null.
     */
    public Record (String username, String clientname, String age, String gender, String phone, String location, String current_date) {
        this.userName = username;
        this.clientName = clientname;
        this.age = age;
        this.gender = gender;
        this.phone = phone;
        this.location = location;
        this.currentDate = current_date;
        this.photoInfo = new HashMap<>();
        System.out.println("Created new record: " + username + ":" + clientname + ":" + age + ":" + gender + ":" + phone);
    }

    /**
     * Like the new-record constructor but with a known id; photos and diagnosis remain null.
     */
    public Record (int id, String username, String clientname, String age, String gender, String phone, String location, String current_date) {
        this.id = id;
        this.userName = username;
        this.clientName = clientname;
        this.age = age;
        this.gender = gender;
        this.phone = phone;
        this.location = location;
        this.currentDate = current_date;
        this.photoInfo = new HashMap<>();
        System.out.println("Getting user record: " + id + ":" + username + ":" + clientname + ":" + age + ":" + gender + ":" + phone);
    }

    /**
     * Takes each slot as a file name then its info, photo_1, photo_info_1 through photo_5,
     * photo_info_5, which is the reverse of the info-first pairing in the records insert.
     */
    public Record (int id, String username, String clientname, String age, String gender, String phone, String location, String current_date,
                    String photo_1, String photo_info_1,
                    String photo_2, String photo_info_2,
                    String photo_3, String photo_info_3,
                    String photo_4, String photo_info_4,
                    String photo_5, String photo_info_5,
                    String diagnosis) {
        this.id = id;
        this.userName = username;
        this.clientName = clientname;
        this.age = age;
        this.gender = gender;
        this.phone = phone;
        this.location = location;
        this.currentDate = current_date;
        this.diagnosis = diagnosis;

        this.photo_1 = photo_1;
        this.photo_2 = photo_2;
        this.photo_3 = photo_3;
        this.photo_4 = photo_4;
        this.photo_5 = photo_5;
        this.photoInfo = new HashMap<>();
        // photo N is of type hd, lhf, lhb, rhf, rhb for N = 1..5, as the records columns
        this.photoInfo.put("hd", photo_info_1);
        this.photoInfo.put("lhf", photo_info_2);
        this.photoInfo.put("lhb", photo_info_3);
        this.photoInfo.put("rhf", photo_info_4);
        this.photoInfo.put("rhb", photo_info_5);
        System.out.println("Getting user record: " + id + ":" + username + ":" + clientname + ":" + age + ":" + gender + ":" + phone);
    }
    public int getId() { return id;}
    public String getUserName(){ return userName; }
    public String getClientName(){ return clientName; }
    public String getAge(){ return age; }
    public String getGender() { return gender; }
    public String getPhone(){ return phone; }
    public String getLocation() { return location; }
    public String getCurrentDate(){ return currentDate; }
    public String getDiagnosis() { return diagnosis; }

    public String getPhoto1(){ return this.photo_1; }
    public String getPhoto2() { return this.photo_2; }
    public String getPhoto3(){ return this.photo_3; }
    public String getPhoto4() { return this.photo_4; }
    public String getPhoto5(){ return this.photo_5; }

    /**
     * Adds or replaces the info for one photo kind; a repeated key overwrites the earlier value,
     * and null is stored as given.
     */
    public void setPhotoInfo(String idx, String info) {
        this.photoInfo.put(idx, info);
    }
    /**
     * Returns the record's own map, not a copy, so changes through it alter this record.
     */
    public HashMap<String, String> getPhotoInfo() {
        return this.photoInfo;
    }
    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }
}
