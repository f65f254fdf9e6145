/*
 * Empty class that gives the step package a declared type; it has no members.
 */
package galnevan.zyrf.cqythealth.step;

public class StepPlaceholder {
}
