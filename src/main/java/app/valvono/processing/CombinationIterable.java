/*
 * Holds the candidate lists and the product of their sizes, which is the number of
 * one-from-each-list combinations its iterators return; an empty list makes that number zero.
 */
package app.valvono.processing;

import java.util.Iterator;
import java.util.List;

import valvono.export.PointIntersector;

class CombinationIterable implements Iterable<List<PointIntersector>>
{
	final List lists;
	final RectangleEngine	engine;
	long count;

	CombinationIterable(RectangleEngine engine, List lists)
	{
		this.engine = engine;
		this.lists = lists;
		count = 1L;
		Iterator i = lists.iterator();
		while(i.hasNext()) {
			count *= ((List<PointIntersector>)i.next()).size();
		}
	}
	public Iterator<List<PointIntersector>> iterator()
	{
		return new CombinationIterator(this);
	}
}
