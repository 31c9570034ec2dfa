/*
 * Pairs a sign and a line for a clef element; with setters alone, values reach the fields only
 * through them or through JAXB, and marshalling writes sign before line as the propOrder gives.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "sign", "line" })
@XmlRootElement(name = "clef")
public class Clef implements Serializable
{
    protected Sign sign;
    protected Line line;

    public void setSign(Sign value)
    {
        this.sign = value;
    }

    public void setLine(Line value)
    {
        this.line = value;
    }
}
