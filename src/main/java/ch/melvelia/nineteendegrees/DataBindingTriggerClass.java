/*
 * Declares an empty public class with no members or behavior.
 */
package ch.melvelia.nineteendegrees;

public class DataBindingTriggerClass {
}
