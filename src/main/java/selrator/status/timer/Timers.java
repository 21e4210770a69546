/*
 * Maps a timers response that can take several shapes: a Timers key read as a String, up to four
 * TimerBank blocks under Timers1 to Timers4, or single Timer objects under Timer1 to Timer16 at
 * the top level. Gson fills only the keys present and leaves the rest null, so callers look for
 * the non-null getter that matches the response they expect. A top-level TimerN and the same
 * TimerN inside a TimersK block land in different fields and are never merged.
 */
package selrator.status.timer;

import com.google.gson.annotations.SerializedName;

public class Timers {
	/**
	 * The Timers key is read as a plain String into timersState, not as a nested object.
	 */
	@SerializedName("Timers")
	private String timersState;

	/**
	 * Each block is parsed by TimerBank, whose getResult picks the first timer within that block
	 * only.
	 */
	@SerializedName("Timers1")
	private TimerBank timers1;

	@SerializedName("Timers2")
	private TimerBank timers2;

	@SerializedName("Timers3")
	private TimerBank timers3;

	@SerializedName("Timers4")
	private TimerBank timers4;

	/**
	 * These top-level timers sit beside the banks rather than inside a TimerBank, so
	 * TimerBank.getResult never sees them.
	 */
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

	/**
	 * Gson reads a JSON string or boolean here as text. If the Timers key holds an object instead,
	 * parsing fails before this field is filled.
	 */
	public String getTimersState() {
		return timersState;
	}

	public TimerBank getTimers1() {
		return timers1;
	}

	public TimerBank getTimers2() {
		return timers2;
	}

	public TimerBank getTimers3() {
		return timers3;
	}

	/**
	 * Prints every field, so a typical response shows mostly null entries, with any TimerBank and
	 * its timers printed inline.
	 */
	@Override
	public String toString() {
		return "Timers{" +
				"Timers='" + timersState + '\'' +
				", Timers1=" + timers1 +
				", Timers2=" + timers2 +
				", Timers3=" + timers3 +
				", Timers4=" + timers4 +
				", Timer1=" + timer1 +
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

	/**
	 * Although it comes after toString, getTimers4 returns its block the same way getTimers1 to
	 * getTimers3 do, and it is null when Timers4 was absent.
	 */
	public TimerBank getTimers4() {
		return timers4;
	}
}
