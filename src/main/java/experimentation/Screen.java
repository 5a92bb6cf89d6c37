/*
 * Base of each experimentation screen: a composite in the displayer's shell, hidden and excluded
 * from layout until the displayer's switchScreen receives its composite and grid data. Subclasses
 * adjust grid_data and fill the composite, and initialize sets their texts for a language.
 */
package experimentation;

import datas.Langage;

import main.Controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Un écran de l'expérimentation : un composite caché de la fenêtre, affiché par switchScreen.
 */
public abstract class Screen {
	Controller controller;
	ExperimentationDisplayer experimentation_displayer;
	Composite composite;
	GridData grid_data;

	public Screen(Controller c, ExperimentationDisplayer displayer){
		controller = c;
		experimentation_displayer = displayer;
		composite = new Composite(displayer.getShell(), SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		grid_data = new GridData();
		// Excluded so hidden screens take no room in the shell's grid.
		grid_data.exclude = true;
		composite.setLayoutData(grid_data);
		composite.setVisible(false);
	}

	public abstract void initialize(Langage langage);

	public void switchScreen(){
		experimentation_displayer.switchScreen(composite, grid_data);
	}
}
