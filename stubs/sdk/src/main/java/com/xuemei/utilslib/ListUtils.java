// Stands in for xuemei utilslib ListUtils.
package com.xuemei.utilslib;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
