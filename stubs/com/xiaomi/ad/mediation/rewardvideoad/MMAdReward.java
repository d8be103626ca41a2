// Stand-in for the phone maker's ad mediation SDK (ad service): the reward of a watched video.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
