/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package at.dordanix.android;

public class DataBindingTriggerClass {
}
