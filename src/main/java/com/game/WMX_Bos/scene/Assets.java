package com.game.WMX_Bos.scene;

/**
 * Image ids of the player and actor animations, one array per animation, each as long as the frame
 * indices it is read with.
 */
public class Assets{
	/** Player standing (state 0 uses [0]) and pushing off from a stand (state 6, frames 0..7). */
	public static final int[] standFrames={1000,1001,1002,1003,1004,1005,1006,1007};
	/** Player push while riding (state 2, frames 0..5); an actor in state 16 shows [0]. */
	public static final int[] bounceFrames={1008,1009,1010,1011,1012,1013};
	/**
	 * Player jump variants (state 4): rows 0..4 on level ground, 5 and 6 when jumping uphill. Row r
	 * has landFrameCounts[r] frames shown at landFrameSpeeds[r] frames a second.
	 */
	public static final int[][] landFrames={
		{1014,1015,1016,1017},
		{1018,1019,1020,1021},
		{1022,1023,1024,1025},
		{1026,1027,1028,1029},
		{1030,1031,1032,1033},
		{1034,1035,1036,1037},
		{1038,1039,1040,1041}
	};
	public static final int[] landFrameCounts={4,4,4,4,4,4,4};
	public static final float[] landFrameSpeeds={12f,12f,12f,12f,12f,12f,12f};
	/** Player trick poses (states 5 and 9, frames 0..4). */
	public static final int[] poseFrames={1042,1043,1044,1045,1046};
	/** Player finish animation (state 7, frames 0..16). */
	public static final int[] holdFrames={1047,1048,1049,1050,1051,1052,1053,1054,1055,1056,1057,1058,1059,1060,1061,1062,1063};
	/** Player ollie (state 10, frames 0..3). */
	public static final int[] ollieFrames={1064,1065,1066,1067};
	/** Grind sparks looped by the spin overlay (frames 0..9). */
	public static final int[] sparkFrames={1068,1069,1070,1071,1072,1073,1074,1075,1076,1077};
	/** Trail puff spawned behind the player (AnimPool, 6 frames). */
	public static final int[] trail={1078,1079,1080,1081,1082,1083};
	/** Item, actor state 2 (frames 0..5). */
	public static final int[] loopFrames={1100,1101,1102,1103,1104,1105};
	/** Coin, actor state 3 (frameCycle 0..5). */
	public static final int[] swingFrames={1106,1107,1108,1109,1110,1111};
	/** Pickup of the swinging coin, actor state 4 (AnimPool, 10 frames). */
	public static final int[] coinEffect={1112,1113,1114,1115,1116,1117,1118,1119,1120,1121};
	/** Spring, actor state 0 (frames 0..5). */
	public static final int[] chargeFrames={1122,1123,1124,1125,1126,1127};
	/** Item pickup burst, actor state 2 (AnimPool, 12 frames). */
	public static final int[] burstEffect={1128,1129,1130,1131,1132,1133,1134,1135,1136,1137,1138,1139};
	/** Actor state 5 (frames 0..3). */
	public static final int[] walkFrames={1140,1141,1142,1143};
	/** Actor state 6 (frames 0..4). */
	public static final int[] leapFrames={1144,1145,1146,1147,1148};
	/** Actor state 10 (frames 0..2). */
	public static final int[] jumpFrames={1149,1150,1151};
	/** Coin pickup burst, actor state 3 (AnimPool, 12 frames). */
	public static final int[] smallBurstEffect={1152,1153,1154,1155,1156,1157,1158,1159,1160,1161,1162,1163};
	/** Actor state 11 (frames 0..5). */
	public static final int[] slideFrames={1164,1165,1166,1167,1168,1169};
	/** Actor state 12 (frames 0..3). */
	public static final int[] spinFrames={1170,1171,1172,1173};
	/** Actor state 14 (frames 0..5). */
	public static final int[] rollFrames={1174,1175,1176,1177,1178,1179};
	/** Actor state 15 (frames 0..4). */
	public static final int[] spikeFrames={1180,1181,1182,1183,1184};
	/** Actor state 17 (frames 0..5). */
	public static final int[] flashFrames={1185,1186,1187,1188,1189,1190};
}
