/*
 * Models one weighted arc. PetriNet.createFlow builds it and only ever links a place with a
 * transition, which getPlace and getTransition rely on.
 */
package briteren.apt.adt.pn;

/**
 * A weighted arc between a place and a transition, in either direction.
 */
public class Flow {

    private final Node source;
    private final Node target;
    private int weight;

    Flow(Node source, Node target, int weight) {
        this.source = source;
        this.target = target;
        this.weight = weight;
    }

    public Node getSource() {
        return source;
    }

    public Node getTarget() {
        return target;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public Place getPlace() {
        // Returns whichever end is a Place. For an arc t -> p the source is not a Place, so the
        // target p is returned.
        return (Place) (source instanceof Place ? source : target);
    }

    public Transition getTransition() {
        return (Transition) (source instanceof Transition ? source : target);
    }

    @Override
    public String toString() {
        return source + " -" + weight + "-> " + target;
    }

}
