// Game-server stand-in, shop: the daily ad quota, the ad network's reward callback and crediting consumed coin packs.
package gameserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

final class Shop {
    private Shop() {}

    static JSONObject handle(State s, Call c) throws Exception {
        State.Player me = c.player;
        switch (c.path) {
            case "user/advertisements": {
                // The ads the player may still see today (videos and banners share the quota); each call uses one.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (!today.equals(me.adsDay)) {
                    me.adsDay = today;
                    me.adsLeft = s.rules.getInt("ads_per_day");
                }
                int left = me.adsLeft;
                if (left > 0) me.adsLeft--;
                return State.ok().put("videos", left).put("banners", left);
            }
            case "adreward": {
                // The ad network's server callback for a completed rewarded video: custom_id is the user_id the app set.
                State.Player p = s.player(c.qi("custom_id", -1));
                if (p == null) return State.error("unknown custom_id");
                p.coins += c.qi("reward", s.rules.getInt("ad_reward"));
                return State.ok().put("bet_coins", p.coins);
            }
            case "user/items/consume/android": {
                JSONObject packs = s.rules.getJSONObject("packs");
                String product = c.body.optString("productId"), token = c.body.optString("purchaseToken");
                if (!packs.has(product)) return State.error("unknown product " + product);
                if (token.isEmpty() || !s.purchaseTokens.add(token)) return State.error("purchase already consumed");
                me.coins += packs.getInt(product);
                return State.ok().put("bet_coins", me.coins);
            }
            default: return null;
        }
    }
}
