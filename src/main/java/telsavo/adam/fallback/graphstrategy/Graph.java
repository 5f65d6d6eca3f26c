package telsavo.adam.fallback.graphstrategy;

/**
 * SKELETON - to be implemented.
 */
public class Graph {
}
