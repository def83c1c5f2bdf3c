/*
 * Builds a fresh list of the strip's effects on every call, so callers compare entries by class
 * rather than by identity.
 */
package jr.app.factory;

import jr.app.effects.Alien;
import jr.app.effects.Bride;
import jr.app.effects.BuyAll;
import jr.app.effects.Clown;
import jr.app.effects.Cyclops;
import jr.app.effects.Cyclops1;
import jr.app.effects.Demon;
import jr.app.effects.Devil;
import jr.app.effects.Edit;
import jr.app.effects.Ghost;
import jr.app.effects.Ghost1;
import jr.app.effects.Ghost2;
import jr.app.effects.Ghoul;
import jr.app.effects.Insect;
import jr.app.effects.LightningDemon;
import jr.app.effects.Medusa;
import jr.app.effects.Puppet;
import jr.app.effects.Robot;
import jr.app.effects.Vampire;
import jr.app.effects.Wolf;
import jr.app.effects.Wolf2;
import jr.app.effects.Wolf4;
import jr.app.effects.Zombie0;
import jr.app.effects.Zombie2;

public class AppEffectFactory {
	/**
	 * The strip in display order: Edit first and BuyAll last, as EffectsFragment expects.
	 */
	public static Effect[] getEffects() {
		// An effect's array index is its child index in the strip and the index the tests tap
		// (LightningDemon 10, Demon 11, Vampire 21, BuyAll 23), so inserting or moving an entry
		// shifts all of them.
		return new Effect[] { new Edit(), new Zombie0(), new Zombie2(), new Ghost(), new Ghost2(),
				new Devil(), new Puppet(), new Bride(), new Cyclops1(), new Alien(), new LightningDemon(),
				new Demon(), new Clown(), new Ghoul(), new Ghost1(), new Cyclops(), new Robot(), new Medusa(),
				new Insect(), new Wolf2(), new Wolf(), new Vampire(), new Wolf4(), new BuyAll() };
	}
}
