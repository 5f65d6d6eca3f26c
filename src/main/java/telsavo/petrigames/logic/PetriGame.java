package telsavo.petrigames.logic;

import java.util.List;

import com.github.javabdd.BDD;

import briteren.apt.adt.pn.PetriNet;
import briteren.apt.adt.pn.Place;
import briteren.apt.adt.pn.Transition;
import briteren.apt.util.Pair;

import telsavo.petrigames.exceptions.NetNotSafeException;
import telsavo.petrigames.exceptions.NoStrategyExistentException;
import telsavo.petrigames.exceptions.NoSuitableDistributionFoundException;
import telsavo.petrigames.graphstrategy.Graph;

/**
 * SKELETON - to be implemented.
 */
public class PetriGame {

    public PetriGame(PetriNet net, boolean skip) {
        throw new UnsupportedOperationException();
    }

    public void setLibName(String libName) {
    }

    public void setMaxIncrease(int maxIncrease) {
    }

    public void setNodenum(int nodenum) {
    }

    public void setCachesize(int cachesize) {
    }

    public void initialize() throws NetNotSafeException, NoSuitableDistributionFoundException {
    }

    public boolean existsWinningStrategy() {
        return false;
    }

    public Graph getOneGraphStrategy() throws NoStrategyExistentException {
        return null;
    }

    public PetriNet getOnePetriGameStrategy() throws NoStrategyExistentException {
        return null;
    }

    public Pair<Graph, PetriNet> getStrategies() throws NoStrategyExistentException {
        return null;
    }

    public PetriNet getNet() {
        return null;
    }

    public boolean isMcut(BDD state) {
        return false;
    }

    public BDD getInitialState() {
        return null;
    }

    public boolean isWinning(BDD state) {
        return false;
    }

    public List<Pair<BDD, Transition>> getSuccessors(BDD state) {
        return null;
    }

    public String decode(BDD state) {
        return null;
    }

    public int getVariableCount() {
        return 0;
    }

    public static boolean isEnvironment(Place p) {
        return false;
    }

    public static boolean isBad(Place p) {
        return false;
    }

    public static void checkSafe(PetriNet net) throws NetNotSafeException {
    }

}
