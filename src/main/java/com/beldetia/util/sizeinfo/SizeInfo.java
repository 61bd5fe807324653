package com.beldetia.util.sizeinfo;

import java.util.function.Predicate;

/**
 * Contract for measuring object memory. A predicate given to skipValueTraversal is kept and
 * affects later deepSizeOf calls on the same instance. The limit-based variant may count shared or
 * cyclic references several times, so its result is never below deepSizeOf.
 */
public interface SizeInfo {

	/**
	 * Returns the shallow size of the given object.
	 * A shallow size is the memory allocated for the given object itself. (an object's headers and primitive field values)
	 */
	long shallowSizeOf(Object object);

	/**
	 * Return the deep size of the given object.
	 * A deep size is the total shallow size of those objects that can be reached from the given object.
	 */
	long deepSizeOf(Object object);

	/**
	 * Returns the deep size of the given object on the condition, 
	 * that the given object will be visited no more than the given times during the calculation process.
	 * The result of this method equals to the result of {@link #deepSizeOf(Object)} only when this condition equals 1, 
	 * otherwise it is higher.
	 * 
	 * Values less than 1 are invalid. If they occur, an exception will be raised. 
	 * 
	 * User of this method must act carefully, because of the danger of {@link StackOverflowError} during the calculation process.
	 */
	long deepSizeOfWithNoVisitedReferenceCheck(Object object, int noReferenceVisitLimit) throws IllegalArgumentException;

	/**
	 * Excludes the given objects and their contents from the calculation process of {@link #deepSizeOf(Object)}.
	 * 
	 * Predicate shall not return null!
	 * 
	 * @param pred Predicate that accepts the exactly excluded objects as input.
	 */
	void skipValueTraversal(Predicate<Object> pred) throws IllegalStateException, NullPointerException;
}
