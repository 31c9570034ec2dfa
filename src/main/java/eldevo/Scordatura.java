/*
 * Binds "scordatura" through JAXB as a list of accord child elements. getAccord creates the list
 * lazily and returns it live, and there is no setter, so callers add or remove entries on the
 * returned list itself.
 */
package eldevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "accord" })
@XmlRootElement(name = "scordatura")
public class Scordatura implements Serializable
{
    @XmlElement(required = true)
    protected List<Accord> accord;

    public List<Accord> getAccord()
    {
        if (accord == null) {
            accord = new ArrayList<Accord>();
        }
        return this.accord;
    }
}
