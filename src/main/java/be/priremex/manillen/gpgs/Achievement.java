/*
 * Lists the achievements that IActionHandler can unlock or increment, each tied to an identifier
 * string.
 */
package be.priremex.manillen.gpgs;

public enum Achievement {
	NOVICE						("YOUR_NOVICE_ACHIEVEMENT_ID"),
	TRAINED						("YOUR_TRAINED_ACHIEVEMENT_ID"),
	EXPERT						("YOUR_EXPERT_ACHIEVEMENT_ID"),
	SELF_CONFIDENT				("YOUR_SELF_CONFIDENT_ACHIEVEMENT_ID"),
	HEARTBREAKER				("YOUR_HEARTBREAKER_ACHIEVEMENT_ID"),
	MANILLE_KING				("YOUR_MANILLE_KING_ACHIEVEMENT_ID"),
	FOUR_IN_A_ROW				("YOUR_FOUR_IN_A_ROW_ACHIEVEMENT_ID"),
	HOLE_IN_ONE					("YOUR_HOLE_IN_ONE_ACHIEVEMENT_ID"),
	CONTRIBUTOR					("YOUR_CONTRIBUTOR_ACHIEVEMENT_ID"),
	OBSESSED					("YOUR_OBSESSED_ACHIEVEMENT_ID"),
	SOCIABLE					("YOUR_SOCIABLE_ACHIEVEMENT_ID"),
	ANONYMOUS					("YOUR_ANONYMOUS_ACHIEVEMENT_ID");
	
	/**
	 * Final and set only by the constructor, so each constant's id is fixed for the program's run.
	 */
	public final String id;
	
	private Achievement(final String id) {
		this.id = id;
	}
}
