/*
 * A hand-written view binding for the recharge card layout. inflate attaches the layout to parent,
 * and the parent itself becomes root. Each child is looked up by id once, while the object is
 * constructed. Callers therefore get parent back as root, not a new view.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbedor.readnovel.R
import gear.GearCountDownView
import rolling.RollingTextView

class RechargeGearViewBinding private constructor(val root: ViewGroup) {
    val clRechargeGearView: ConstraintLayout = root.findViewById(R.id.clRechargeGearView)
    val ivRechargeGearViewShine: ImageView = root.findViewById(R.id.ivRechargeGearViewShine)
    val ivRechargeGearViewCover: ImageView = root.findViewById(R.id.ivRechargeGearViewCover)
    val ivRechargeGearViewCoverRecommend: ImageView = root.findViewById(R.id.ivRechargeGearViewCoverRecommend)
    val tvRechargeGearViewCoin: TextView = root.findViewById(R.id.tvRechargeGearViewCoin)
    val tvRechargeGearViewBonus: TextView = root.findViewById(R.id.tvRechargeGearViewBonus)
    val tvRechargeGearViewBonusRatio: TextView = root.findViewById(R.id.tvRechargeGearViewBonusRatio)
    val rtvRechargeGearViewPrice: RollingTextView = root.findViewById(R.id.rtvRechargeGearViewPrice)
    val originPrice: TextView = root.findViewById(R.id.originPrice)
    val llRechargeGearViewTag: LinearLayout = root.findViewById(R.id.llRechargeGearViewTag)
    val tvRechargeGearViewTag: TextView = root.findViewById(R.id.tvRechargeGearViewTag)
    val gcdvRechargeGearView: GearCountDownView = root.findViewById(R.id.gcdvRechargeGearView)

    companion object {
        // Attaches to parent, so call it once per parent. The fields are non-null, so a missing id
        // throws when the binding is created.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            RechargeGearViewBinding(parent.also { inflater.inflate(R.layout.recharge_gear_view, it) })
    }
}
