/*
 * Passes one cell-layout callback on to several PdfPCellEvent listeners, so a cell's single event
 * slot can serve many. cellLayout calls each listener in the order addListener added it and passes
 * the same three arguments to all; with an empty list, it does nothing.
 */
package app.pdf.composite;

import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPCellEvent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Composite PDF event listener to support multiple listeners.
 */
public class CompositePdfListener implements PdfPCellEvent {
	protected ArrayList listeners = new ArrayList();

	@Override
	public void cellLayout(PdfPCell writer, Rectangle document, PdfContentByte[] rectangles) {

		for (Iterator it = listeners.iterator(); it.hasNext();) {
			PdfPCellEvent x = (PdfPCellEvent) it.next();
			x.cellLayout(writer, document, rectangles);
		}
	}

	public void addListener(PdfPCellEvent listener) {
		listeners.add(listener);
	}

}
