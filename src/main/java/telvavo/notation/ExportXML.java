package telvavo.notation;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import eldevo.ScorePart;
import eldevo.ScorePartwise;
import telvavo.music.TelvavoPart;

/**
 * Writes a score to a MusicXML (partwise) file and reads one back.
 */
public class ExportXML {

	private static final String DOCTYPE = "<!DOCTYPE score-partwise PUBLIC \"-//Recordare//DTD MusicXML 3.1 Partwise//EN\" "
			+ "\"http://www.musicxml.org/dtds/partwise.dtd\">";

	private File file;

	public ExportXML(File file) {
		this.file = file;
	}

	/**
	 * Writes the score as score-partwise; the editor's own fields (dictation, tempo, colours) are
	 * not part of MusicXML and are left out. The score-parts and the parts get the ids P1, P2...
	 * in their order, a score-part without a name an empty one, and the measures their numbers
	 * from 1.
	 */
	public void marshal(TelvavoPart score) {
		int n = 0;
		if (score.getPartList() != null) {
			for (Object o : score.getPartList().getPartGroupOrScorePart()) {
				if (o instanceof ScorePart) {
					((ScorePart) o).setId("P" + ++n);
					if (((ScorePart) o).getPartName() == null)
						((ScorePart) o).setPartName("");
				}
			}
		}
		for (int i = 0; i < score.getPart().size(); i++) {
			score.getPart().get(i).setId("P" + (i + 1));
			for (int j = 0; j < score.getPart().get(i).getMeasure().size(); j++)
				score.getPart().get(i).getMeasure().get(j).setNumber(Integer.toString(j + 1));
		}
		try {
			Marshaller m = JAXBContext.newInstance(ScorePartwise.class).createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.setProperty("com.sun.xml.bind.xmlHeaders", DOCTYPE);
			m.marshal(score, file);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the file; a DOCTYPE is passed over without fetching its DTD.
	 *
	 * @return the score, or null when the file could not be read.
	 */
	public TelvavoPart unmarshal() {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = spf.newSAXParser().getXMLReader();
			SAXSource source = new SAXSource(reader, new InputSource(file.toURI().toString()));
			Object o = JAXBContext.newInstance(ScorePartwise.class).createUnmarshaller().unmarshal(source);
			return new TelvavoPart((ScorePartwise) o);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
