/*
 * Holds one timer's settings as Gson reads them from a TimerN object. Numeric settings are
 * Integers, while Time and Days stay Strings, and each is null when its key is missing. Arm and
 * Enable are the only fields with setters, so code can change those two on a parsed Timer while
 * the rest stay as read.
 */
package selrator.status.timer;

import com.google.gson.annotations.SerializedName;

public class Timer {

	/**
	 * Integer rather than int lets a missing key stay null, so it can be told apart from an
	 * explicit 0.
	 */
	@SerializedName("Arm")
	private Integer arm;

	@SerializedName("Enable")
	private Integer enable;

	@SerializedName("Mode")
	private Integer mode;

	@SerializedName("Time")
	 private String time;

	@SerializedName("Window")
	private Integer window;

	@SerializedName("Days")
	private String days;

	@SerializedName("Repeat")
	private Integer repeat;

	@SerializedName("Output")
	private Integer output;

	@SerializedName("Action")
	private Integer action;

	public Integer getAction() {
		return action;
	}

	public Integer getArm() {
		return arm;
	}

	public String getDays() {
		return days;
	}

	public Integer getEnable() {
		return enable;
	}

	public Integer getMode() {
		return mode;
	}

	public Integer getOutput() {
		return output;
	}

	public Integer getRepeat() {
		return repeat;
	}

	public String getTime() {
		return time;
	}

	public Integer getWindow() {
		return window;
	}

	/**
	 * Accepts null as well as a number.
	 */
	public void setArm(Integer arm) {
		this.arm = arm;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	/**
	 * Time and Days are quoted because they are Strings, while the Integer fields print bare or as
	 * null.
	 */
	@Override
	public String toString() {
		return "Timerx{" +
				"Arm=" + arm +
				", Enable=" + enable +
				", Mode=" + mode +
				", Time='" + time + '\'' +
				", Window=" + window +
				", Days='" + days + '\'' +
				", Repeat=" + repeat +
				", Output=" + output +
				", Action=" + action +
				'}';
	}
}
