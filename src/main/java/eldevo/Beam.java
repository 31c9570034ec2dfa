/*
 * Holds the text of a beam element as one string. Since one Beam may sit in the lists of several
 * notes, a setContent call changes the value every one of those notes sees.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The same Beam object may stand in the beam list of several notes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "content" })
@XmlRootElement(name = "beam")
public class Beam implements Serializable
{
    // Raw element text; no check limits what it holds.
    @XmlValue
    protected java.lang.String content;

    public java.lang.String getContent()
    {
        return content;
    }

    public void setContent(java.lang.String value)
    {
        this.content = value;
    }
}
