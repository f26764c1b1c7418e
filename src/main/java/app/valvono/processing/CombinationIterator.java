/*
 * Walks the Cartesian product of the lists like an odometer: position 0 changes fastest, and when
 * a list runs out its iterator restarts and the step carries to the next position. next copies the
 * current combination before advancing, and hasNext stops after count results, so callers may keep
 * each returned list.
 */
package app.valvono.processing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import valvono.export.PointIntersector;

class CombinationIterator implements Iterator<List<PointIntersector>>
{
	final CombinationIterable iterable;
	ArrayList<Iterator<PointIntersector>> iterators;
	ArrayList<PointIntersector> current;
	long position;

	CombinationIterator(CombinationIterable iterable)
	{
		this.iterable = iterable;
		position = 0L;
		current = new ArrayList<PointIntersector>(iterable.lists.size());
		iterators = new ArrayList<Iterator<PointIntersector>>(iterable.lists.size());
		Iterator<Iterable<PointIntersector>> i = iterable.lists.iterator();
		while(i.hasNext())
		{
			Iterator<PointIntersector> it = i.next().iterator();
			iterators.add(it);
			// An empty list adds no element here, which leaves current shorter, but its size of
			// zero makes count zero, so hasNext is false from the start.
			if(it.hasNext()) {
				current.add(it.next());
			}
		}
	}

	private void advance(int level)
	{
		
		if(iterators.get(level).hasNext()) {
			current.set(level, iterators.get(level).next());
		} else {
			// restart it
			iterators.set(level, ((List<PointIntersector>)iterable.lists.get(level)).iterator());
			current.set(level, iterators.get(level).next());

			// carry the increment to the next level, if any.
			if(level < iterators.size() - 1) advance(level + 1);
		}
	}
			
	public List<PointIntersector> next()
	{
		List<PointIntersector> ret = new ArrayList<PointIntersector>(current);
		++position;
		advance(0);
		return ret;
	}
	public boolean hasNext()
	{
		return position < iterable.count;
	}
	public void remove()
	{
		throw new UnsupportedOperationException("impossible to change combination set");
	}
}
