package be.priremex.manillen.common.player.contract;

import java.util.ArrayList;
import java.util.List;

public class Round {

    /**
     * A sequential list of plays made by the AI and its opponent.
     */
    public List<Play> plays = new ArrayList<Play>();

    @Override
    public String toString() {
        return this.plays.toString();
    }
    
}
