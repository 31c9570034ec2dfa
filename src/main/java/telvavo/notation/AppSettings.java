/*
 * Persists a language and country pair by Java serialization to a file named settings, kept in the
 * folder of Telvavo.jar as found on the class path. read falls back to UK and EN when loading
 * fails, and write only prints its failure; both methods catch every Exception.
 */
package telvavo.notation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing this class's fields changes the stored form, and an
 * older settings file then fails to load and read returns the defaults.
 */
public class AppSettings implements Serializable {

    private String language, country;

    public static AppSettings read() {
        AppSettings out = null;

        try {
            // The settings file lives in the folder of Telvavo.jar on the class path, after any
            // entries before it. Without that name indexOf returns -1 and substring throws.
            String filenaam = System.getProperty("java.class.path");
            int pos = filenaam.indexOf("Telvavo.jar");
            // Example: with a class path of lib/a.jar:/opt/t/Telvavo.jar and ':' as separator, the
            // substring runs from after the colon up to pos and gives /opt/t/, which becomes
            // /opt/t/settings.
            filenaam = filenaam.substring(filenaam.lastIndexOf(File.pathSeparator, pos) + 1, pos);
            filenaam += "settings";
            try (FileInputStream file = new FileInputStream(filenaam);
                    ObjectInputStream in = new ObjectInputStream(file)) {
                out = (AppSettings)in.readObject();
            }
        } catch (Exception x) {
            // A missing, unreadable or incompatible file lands here and yields fresh defaults
            // instead of an error.
            out = new AppSettings();
            out.setCountry("UK");
            out.setLang("EN");
        }
        return out;
    }

    public void write() {
        try {
            // This is the same path derivation as in read; the two must match, or settings written
            // here are never found again.
            String filenaam = System.getProperty("java.class.path");
            int pos = filenaam.indexOf("Telvavo.jar");
            filenaam = filenaam.substring(filenaam.lastIndexOf(File.pathSeparator, pos) + 1, pos);
            filenaam += "settings";

            try (FileOutputStream file = new FileOutputStream(filenaam);
                    ObjectOutputStream out = new ObjectOutputStream(file)) {
                out.writeObject(this);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public String getLang(){
        return language;
    }

    public void setLang(String lang){
        language = lang;
    }

    public String getCountry(){
        return country;
    }

    public void setCountry(String country){
        this.country = country;
    }
}
