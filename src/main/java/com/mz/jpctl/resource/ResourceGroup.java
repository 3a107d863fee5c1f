/*
 * An empty class with no fields or methods.
 */
package com.mz.jpctl.resource;

public class ResourceGroup {
}
