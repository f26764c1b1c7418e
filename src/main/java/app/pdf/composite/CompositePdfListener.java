package app.pdf.composite;

import com.lowagie.text.e0_2;
import com.lowagie.text.pdf.k0_2;
import com.lowagie.text.pdf.r1_2;
import com.lowagie.text.pdf.s1_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Composite PDF event listener to support multiple listeners.
 */
public class CompositePdfListener implements s1_2 {
	/**
	 * Listeners are called in the order they were added, and the same listener may be added more
	 * than once, in which case it is called once per add.
	 */
	protected ArrayList listeners = new ArrayList();

	@Override
	public void a(r1_2 writer, e0_2 document, k0_2[] rectangles) {

		// An empty list makes this call do nothing, and a null element would fail the cast-free
		// call with a NullPointerException.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			s1_2 x = (s1_2) it.next();
			x.a(writer, document, rectangles);
		}
	}

	public void addListener(s1_2 listener) {
		listeners.add(listener);
	}

}
