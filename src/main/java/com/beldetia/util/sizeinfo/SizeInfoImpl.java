/*
 * Measures object memory through JOL. The shallow size comes straight from the VM. The deep size
 * comes from a recursive walk over object-array elements and the non-static reference fields of
 * every class in the hierarchy. One identity-keyed visit count per call limits how often a shared
 * object is counted, and the stored skip predicate prunes matched objects from every later call.
 */
package com.beldetia.util.sizeinfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.openjdk.jol.util.ObjectUtils;
import org.openjdk.jol.vm.VM;

public class SizeInfoImpl implements SizeInfo {

	private Predicate<Object> skip = object -> false;

	@Override
	public long shallowSizeOf(Object object) {
		return VM.current().sizeOf(object);
	}

	@Override
	public long deepSizeOf(Object object) {
		return deepSizeOfWithNoVisitedReferenceCheck(object, 1);
	}

	@Override
	public long deepSizeOfWithNoVisitedReferenceCheck(Object object, int noReferenceVisitLimit) {
		if (noReferenceVisitLimit < 1) {
			throw new IllegalArgumentException("noReferenceVisitLimit < 1");
		}
		return walk(object, noReferenceVisitLimit, new IdentityHashMap<>());
	}

	@Override
	public void skipValueTraversal(Predicate<Object> pred) {
		skip = pred;
	}

	private long walk(Object object, int limit, Map<Object, Integer> visits) {
		// merge runs last, so null and skipped objects are never counted; with limit 1 an object
		// reached twice adds its size once, and with limit 2 it adds it twice.
		if (object == null || skip.test(object) || visits.merge(object, 1, Integer::sum) > limit) {
			return 0;
		}
		long size = shallowSizeOf(object);
		if (object instanceof Object[]) {
			for (Object element : (Object[]) object) {
				size += walk(element, limit, visits);
			}
		}
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				// Primitive fields are already inside the shallow size; only references lead to
				// further objects.
				if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
					size += walk(ObjectUtils.value(object, field), limit, visits);
				}
			}
		}
		return size;
	}
}
