/*
 * Returns a new list holding the given elements in random order, optionally repeatable through a
 * seed.
 */
package be.priremex.manillen.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Shuffler {
	
	public static <T> List<T> shuffle(List<T> originalCards, long seed) {
		Random rand;
		// Seed 0 picks an unseeded Random, so each call differs; any other seed gives the same
		// order for the same input.
		if (seed == 0) {
			rand = new Random();
		} else {
			rand = new Random(seed);
		}
		
		// Working on a copy leaves the caller's list unchanged.
		List<T> originalList = new ArrayList<T>(originalCards);
		int size = originalList.size();
		List<T> shuffledList = new ArrayList<T>();
		for (int i = 0; i < size; i++) {
			T randomElement = originalList.get(rand.nextInt(originalList.size()));
			// remove(Object) drops the first equal element, which keeps the element counts right
			// even with duplicates.
			originalList.remove(randomElement);
			shuffledList.add(randomElement);
		}
		
		return shuffledList;
	}
	
	public static <T> List<T> shuffle(List<T> originalCards) {
		return shuffle(originalCards, 0);
	}

}
