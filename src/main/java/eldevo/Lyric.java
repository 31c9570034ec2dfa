/*
 * Maps a lyric element to a single text child, read and written as one string; other children of
 * the element are not bound to any field.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A syllable sung on a note. Only its text is kept.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "text" })
@XmlRootElement(name = "lyric")
public class Lyric implements Serializable
{
    // With field access and no XmlElement name, JAXB uses the field name, so this binds to a child
    // element named text.
    protected java.lang.String text;

    public java.lang.String getText()
    {
        return text;
    }

    public void setText(java.lang.String value)
    {
        this.text = value;
    }
}
