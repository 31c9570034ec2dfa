/*
 * Holds the measures of one part in document order plus its required id attribute; the measure
 * list is made on the first getMeasure call and returned live, so callers build a part by adding
 * measures to it.
 */
package eldevo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "measure" })
@XmlRootElement(name = "part")
public class Part implements Serializable
{
    // A fixed id keeps Java serialization of a Part compatible when the class changes.
    private static final long serialVersionUID = 4256047259909001473L;
    protected List<Measure> measure;
    // Written as the id attribute of the part element.
    @XmlAttribute(required = true)
    protected java.lang.String id;

    public List<Measure> getMeasure()
    {
        if (measure == null) {
            measure = new ArrayList<Measure>();
        }
        return this.measure;
    }

    public void setId(java.lang.String value)
    {
        this.id = value;
    }
}
