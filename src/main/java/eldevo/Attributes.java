/*
 * Groups the divisions value with the key, time and clef lists of an attributes element; JAXB
 * fills the fields directly, and the list getters hand out the live lists that callers add to.
 * When marshalled, the propOrder writes divisions first, then every key, every time and every
 * clef, whatever order the callers filled them in.
 */
package eldevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "divisions", "key", "time", "clef" })
@XmlRootElement(name = "attributes")
public class Attributes implements Serializable
{
    protected Divisions divisions;
    protected List<Key> key;
    protected List<Time> time;
    protected List<Clef> clef;

    public Divisions getDivisions()
    {
        return divisions;
    }

    public void setDivisions(Divisions value)
    {
        this.divisions = value;
    }

    public List<Key> getKey()
    {
        // The list is made on first call and kept, so getKey never returns null and an item added
        // to the returned list becomes part of this object.
        if (key == null) {
            key = new ArrayList<Key>();
        }
        return this.key;
    }

    public List<Time> getTime()
    {
        if (time == null) {
            time = new ArrayList<Time>();
        }
        return this.time;
    }

    public List<Clef> getClef()
    {
        if (clef == null) {
            clef = new ArrayList<Clef>();
        }
        return this.clef;
    }
}
