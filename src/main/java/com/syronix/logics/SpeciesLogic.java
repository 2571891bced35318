/*
 * Returns the species list from a new SpeciesProvider built on each call, without a token.
 */
package com.syronix.logics;

import com.syronix.dao.SpeciesProvider;
import com.syronix.models.Species;

import java.util.List;

public class SpeciesLogic {
	public List<Species> getSpecies() throws Exception {
		SpeciesProvider speciesProvider = new SpeciesProvider();
		List<Species> specieses = speciesProvider.getSpeciesList();
		return specieses;
	}
}
