/*
 * Groups up to sixteen Timer objects read from the keys Timer1 to Timer16, and each field stays
 * null unless the payload carried its key. getResult scans the fields in numeric order and returns
 * the first non-null one, so with several timers present the lowest number wins. Timers uses this
 * class for each of its Timers1 to Timers4 blocks.
 */
package selrator.status.timer;

import com.google.gson.annotations.SerializedName;

public class TimerBank {
	@SerializedName("Timer1")
	private Timer timer1;

	@SerializedName("Timer2")
	private Timer timer2;

	@SerializedName("Timer3")
	private Timer timer3;

	@SerializedName("Timer4")
	private Timer timer4;

	@SerializedName("Timer5")
	private Timer timer5;

	@SerializedName("Timer6")
	private Timer timer6;

	@SerializedName("Timer7")
	private Timer timer7;

	@SerializedName("Timer8")
	private Timer timer8;

	@SerializedName("Timer9")
	private Timer timer9;

	@SerializedName("Timer10")
	private Timer timer10;

	@SerializedName("Timer11")
	private Timer timer11;

	@SerializedName("Timer12")
	private Timer timer12;

	@SerializedName("Timer13")
	private Timer timer13;

	@SerializedName("Timer14")
	private Timer timer14;

	@SerializedName("Timer15")
	private Timer timer15;

	@SerializedName("Timer16")
	private Timer timer16;

	/**
	 * The getters are listed in text order (1, 10, 11 … 9), but getResult scans in numeric order 1
	 * to 16.
	 */
	public Timer getTimer1() {
		return timer1;
	}

	public Timer getTimer10() {
		return timer10;
	}

	public Timer getTimer11() {
		return timer11;
	}

	public Timer getTimer12() {
		return timer12;
	}

	public Timer getTimer13() {
		return timer13;
	}

	public Timer getTimer14() {
		return timer14;
	}

	public Timer getTimer15() {
		return timer15;
	}

	public Timer getTimer16() {
		return timer16;
	}

	public Timer getTimer2() {
		return timer2;
	}

	public Timer getTimer3() {
		return timer3;
	}

	public Timer getTimer4() {
		return timer4;
	}

	public Timer getTimer5() {
		return timer5;
	}

	public Timer getTimer6() {
		return timer6;
	}

	public Timer getTimer7() {
		return timer7;
	}

	public Timer getTimer8() {
		return timer8;
	}

	public Timer getTimer9() {
		return timer9;
	}

	/** The first timer present: the device echoes the one a Timer<n> command set. */
	public Timer getResult() {
		// The array is rebuilt from the current fields on every call, and its order decides which
		// timer wins. For example, if Timer3 and Timer7 are both set, Timer3 is returned.
		Timer[] timers = {timer1, timer2, timer3, timer4, timer5, timer6, timer7, timer8, timer9,
				timer10, timer11, timer12, timer13, timer14, timer15, timer16};
		for (Timer timer : timers) {
			if (timer != null) {
				return timer;
			}
		}
		// Reached when no TimerN key was present, including for an empty object, so callers must
		// handle null.
		return null;
	}

	/**
	 * Each timer prints through Timer.toString, and an absent one prints as null.
	 */
	@Override
	public String toString() {
		return "Timersx{" +
				"Timer1=" + timer1 +
				", Timer2=" + timer2 +
				", Timer3=" + timer3 +
				", Timer4=" + timer4 +
				", Timer5=" + timer5 +
				", Timer6=" + timer6 +
				", Timer7=" + timer7 +
				", Timer8=" + timer8 +
				", Timer9=" + timer9 +
				", Timer10=" + timer10 +
				", Timer11=" + timer11 +
				", Timer12=" + timer12 +
				", Timer13=" + timer13 +
				", Timer14=" + timer14 +
				", Timer15=" + timer15 +
				", Timer16=" + timer16 +
				'}';
	}
}
