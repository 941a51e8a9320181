// Stands in for xuemei utilslib Toaster: a short toast through ToastUtils' context.
package com.xuemei.utilslib;

public class Toaster {
    public static void show(String msg) {
        ToastUtils.show(msg);
    }
}
