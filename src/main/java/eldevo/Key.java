/*
 * Holds the fifths and mode children of a key element; fifths can be read and written, mode only
 * written, and marshalling writes fifths before mode as the propOrder gives.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fifths", "mode" })
@XmlRootElement(name = "key")
public class Key implements Serializable
{
    // Null when the element had no fifths child, so callers of getFifths must allow for that.
    protected Fifths fifths;
    protected Mode mode;

    public Fifths getFifths()
    {
        return fifths;
    }

    public void setFifths(Fifths value)
    {
        this.fifths = value;
    }

    public void setMode(Mode value)
    {
        this.mode = value;
    }
}
