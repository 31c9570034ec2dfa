package telvavo.notation;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppSettings implements Serializable {

    private String language, country;

    public static AppSettings read() {
        AppSettings out = null;
        Object temp = null;

        try {
            // The settings file lives in the folder of Telvavo.jar on the class path. Without that
            // name indexOf returns -1 and substring throws.
            String filenaam = System.getProperty("java.class.path");
            int pos = filenaam.indexOf("Telvavo.jar");
            filenaam = filenaam.substring(0, pos);
            filenaam += "settings";
            ObjectInputStream in =
                    new ObjectInputStream(new FileInputStream(filenaam));
            temp = in.readObject();
            out = (AppSettings)temp;
            in.close();
        } catch (Exception x) {
            // Any failure, such as a missing file, an unreadable stream or the wrong class, falls
            // back to English with UK as country.
            out = new AppSettings();
            out.setCount("UK");
            out.setLang("EN");
        }
        return out;
    }

    public void write() {
        try {
            String filenaam = System.getProperty("java.class.path");
            int pos = filenaam.indexOf("Telvavo.jar");
            filenaam = filenaam.substring(0, pos);
            filenaam += "settings";

            ObjectOutputStream out =
                    new ObjectOutputStream(new FileOutputStream(filenaam));
            out.writeObject(this);
            out.close();
        } catch (Exception x) {
            // A failure is only printed, so the settings stay unsaved and the next read returns
            // the defaults.
            x.printStackTrace();
        }
    }

    public String getLang(){
        return language;
    }

    public void setLang(String lang){
        language = lang;
    }

    public String getCount(){
        return country;
    }

    public void setCount(String count){
        country = count;
    }
}
