/*
 * Passes one table-layout callback on to several PdfPTableEvent listeners, so a table that takes a
 * single event can drive many. tableLayout calls each listener in the order it was added and
 * passes the same arguments to all; with none added, it does nothing.
 */
package app.pdf.composite;

import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPTableEvent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Composite PDF event listener that forwards each event to all added listeners.
 */
public class CompositePdfContentListener implements PdfPTableEvent {

	protected ArrayList listeners = new ArrayList();

	public void addListener(PdfPTableEvent listener) {
		listeners.add(listener);
	}

	@Override
	public void tableLayout(PdfPTable cb, float[][] filledBoxes, float[] filledRectangle, int colStart, int colEnd, PdfContentByte[] columns) {
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			PdfPTableEvent x = (PdfPTableEvent) it.next();
			x.tableLayout(cb, filledBoxes, filledRectangle, colStart, colEnd, columns);
		}

	}
}
