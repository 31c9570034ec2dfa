/*
 * Maps the ending and repeat children of a barline; with no setters, both fields are set only by
 * JAXB when it unmarshals, and each getter returns null when its element was absent.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ending", "repeat" })
@XmlRootElement(name = "barline")
public class Barline implements Serializable
{
    protected Ending ending;
    protected Repeat repeat;

    public Ending getEnding()
    {
        return ending;
    }

    public Repeat getRepeat()
    {
        return repeat;
    }
}
