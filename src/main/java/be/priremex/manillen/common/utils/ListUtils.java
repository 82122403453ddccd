/*
 * Moves the first n elements of a list into a new list and deletes them from the source.
 */
package be.priremex.manillen.common.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
	public static <T> List<T> take(List<T> list, int numberOfElementsToTake) {
		List<T> elementsTaken = new ArrayList<T>(numberOfElementsToTake);
		
		for (int i = 0; i < numberOfElementsToTake; i++) {
			T element = list.get(i);
			elementsTaken.add(element);
		}
		
		// removeAll also drops later elements equal to a taken one; list must be mutable with at
		// least n elements, or get throws.
		list.removeAll(elementsTaken);
		return elementsTaken;
	}
}
