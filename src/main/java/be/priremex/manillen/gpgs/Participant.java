/*
 * Holds one player in a multiplayer game: whether it is the local user, its id, display name,
 * anonymity and game master flag.
 */
package be.priremex.manillen.gpgs;

public class Participant {
	public boolean isMyself;
	public String participantId;
	public String displayName;
	public boolean isAnonymous;
	public boolean isGameMaster;
    
    /**
     * Fields are public and mutable, so values set here may change later.
     */
    public Participant(boolean isMyself, String participantId, String displayName, boolean isAnonymous, boolean isGameMaster) {
    	this.isMyself = isMyself;
    	this.participantId = participantId;
    	this.displayName = displayName;
    	this.isAnonymous = isAnonymous;
    	this.isGameMaster = isGameMaster;
    }
	
	/**
	 * Joins all five fields as name: value pairs.
	 */
	@Override
	public String toString() {
		return "isMyself: " + isMyself + ", participantId: " + participantId
				+ ", displayName: " + displayName + ", isAnonymous: "
				+ isAnonymous + ", isGameMaster: " + isGameMaster;
	}
}
