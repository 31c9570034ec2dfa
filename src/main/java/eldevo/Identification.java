/*
 * Keeps the creator children of an identification element in one list, in document order, which
 * JAXB fills directly and callers reach through getCreator.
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
@XmlType(name = "", propOrder = { "creator" })
@XmlRootElement(name = "identification")
public class Identification implements Serializable
{
    protected List<Creator> creator;

    public List<Creator> getCreator()
    {
        // The list is made on first call and kept, so getCreator never returns null and additions
        // land in this object.
        if (creator == null) {
            creator = new ArrayList<Creator>();
        }
        return this.creator;
    }
}
