package app.pdf.composite;

import com.lowagie.text.pdf.k0_2;
import com.lowagie.text.pdf.u1_2;
import com.lowagie.text.pdf.v1_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Composite PDF event listener that forwards each event to all added listeners.
 */
public class CompositePdfContentListener implements v1_2 {

	/**
	 * Listeners are kept in insertion order, so each event reaches them in the order they were
	 * added; duplicates are kept and called again.
	 */
	protected ArrayList listeners = new ArrayList();

	public void addListener(v1_2 listener) {
		listeners.add(listener);
	}

	@Override
	public void d(u1_2 cb, float[][] filledBoxes, float[] filledRectangle, int colStart, int colEnd, k0_2[] columns) {
		// If any listener throws, the loop stops and the listeners after it never see this event.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			v1_2 x = (v1_2) it.next();
			x.d(cb, filledBoxes, filledRectangle, colStart, colEnd, columns);
		}

	}
}
