/*
 * Holds a selectable item with ID, title and isSelected; the two-argument constructor leaves
 * isSelected false, and the copy constructor duplicates all three fields.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class Spinner {
	public String title;
	public boolean isSelected;
	public String ID;

	public Spinner(String ID, String spinnerName) {
		this.ID = ID;
		title = spinnerName;
	}

	public Spinner(Spinner spinner) {
		ID = spinner.ID;
		title = spinner.title;
		isSelected = spinner.isSelected;
	}

	public Spinner(String ID, String spinnerName, boolean isSelected) {
		this.ID = ID;
		title = spinnerName;
		this.isSelected = isSelected;
	}
}
