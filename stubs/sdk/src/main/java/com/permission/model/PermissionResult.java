// Stands in for the older permission library's PermissionResult: the same result as com.permissions.model.PermissionResult.
package com.permission.model;

public class PermissionResult extends com.permissions.model.PermissionResult {
}
