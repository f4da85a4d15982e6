/*
 * Copies a collection into a new Object array or into a caller-supplied typed array, trusting the
 * iterator over size(): a short iteration trims the result and a long one grows it. The typed
 * variant follows the Collection.toArray(T[]) rule of writing null just after the last element
 * when the caller's array has room to spare.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionArrays {
    public static Context appContext;
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static Boolean cachedFlag;

    public static final Object[] toArray(Collection collection) {
        int size = collection.size();
        if (size == 0) {
            // Empty input returns the shared EMPTY_ARRAY, not a fresh array.
            return EMPTY_ARRAY;
        }
        Iterator it = collection.iterator();
        if (!it.hasNext()) {
            return EMPTY_ARRAY;
        }
        Object[] objArr = new Object[size];
        int i = 0;
        while (true) {
            int i2 = i + 1;
            objArr[i] = it.next();
            if (i2 >= objArr.length) {
                if (!it.hasNext()) {
                    return objArr;
                }
                // The collection yielded more than its size: grow by half, capped.
                int i3 = ((i2 * 3) + 1) >>> 1;
                if (i3 <= i2) {
                    if (i2 >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                    i3 = 2147483645;
                }
                objArr = Arrays.copyOf(objArr, i3);
            } else if (!it.hasNext()) {
                // Fewer elements came than size() reported, so the array is trimmed to the count
                // read.
                return Arrays.copyOf(objArr, i2);
            }
            i = i2;
        }
    }

    public static final Object[] toTypedArray(Collection collection, Object[] array) {
        int size = collection.size();
        int i = 0;
        if (size == 0) {
            if (array.length > 0) {
                array[0] = null;
            }
            return array;
        }
        Iterator it = collection.iterator();
        if (!it.hasNext()) {
            if (array.length > 0) {
                array[0] = null;
            }
            return array;
        }
        // The caller's array is filled in place when size() fits; otherwise reflection makes a new
        // array of the same component type.
        Object[] objArr = size <= array.length ? array : (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        while (true) {
            int i2 = i + 1;
            objArr[i] = it.next();
            if (i2 >= objArr.length) {
                if (!it.hasNext()) {
                    return objArr;
                }
                int i3 = ((i2 * 3) + 1) >>> 1;
                if (i3 <= i2) {
                    if (i2 >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                    i3 = 2147483645;
                }
                objArr = Arrays.copyOf(objArr, i3);
            } else if (!it.hasNext()) {
                // Null-terminate when the caller's array was filled in place.
                if (objArr == array) {
                    array[i2] = null;
                    return array;
                }
                return Arrays.copyOf(objArr, i2);
            }
            i = i2;
        }
    }
}
