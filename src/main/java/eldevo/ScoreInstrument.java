/*
 * Binds a "score-instrument" element through JAXB: an id attribute plus up to four child elements,
 * written in the order instrument-name, instrument-abbreviation, solo, ensemble. JAXB reads and
 * writes the fields directly, and the accessors only get and set them.
 */
package eldevo;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "instrumentName", "instrumentAbbreviation", "solo",
        "ensemble" })
@XmlRootElement(name = "score-instrument")
public class ScoreInstrument implements Serializable
{
    @XmlElement(name = "instrument-name", required = true)
    protected InstrumentName instrumentName;
    @XmlElement(name = "instrument-abbreviation")
    protected InstrumentAbbreviation instrumentAbbreviation;
    // Without @XmlElement these fields still map under field access, to child elements named after
    // the fields: solo and ensemble.
    protected Solo solo;
    protected Ensemble ensemble;
    // @XmlID makes this the key that other elements can point at through @XmlIDREF, so it must be
    // unique within a document. CollapsedStringAdapter trims and collapses whitespace when
    // unmarshalling, turning "  P1  I1 " into "P1 I1".
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    protected java.lang.String id;

    public InstrumentName getInstrumentName()
    {
        return instrumentName;
    }

    public void setInstrumentName(InstrumentName value)
    {
        this.instrumentName = value;
    }

    public InstrumentAbbreviation getInstrumentAbbreviation()
    {
        return instrumentAbbreviation;
    }

    public void setInstrumentAbbreviation(InstrumentAbbreviation value)
    {
        this.instrumentAbbreviation = value;
    }

    public Solo getSolo()
    {
        return solo;
    }

    public void setSolo(Solo value)
    {
        this.solo = value;
    }

    public Ensemble getEnsemble()
    {
        return ensemble;
    }

    public void setEnsemble(Ensemble value)
    {
        this.ensemble = value;
    }

    public java.lang.String getId()
    {
        return id;
    }

    // setId stores the value as given; collapsing happens only when JAXB unmarshals through the
    // adapter.
    public void setId(java.lang.String value)
    {
        this.id = value;
    }
}
