#!/usr/bin/env python3
# Stand-in for the app's backend servers: the charging platform (sign-in /uaa, stations and piles,
# charging orders and their notice bus, bookings, wallet, coupons, VIP, invoices), its image and page
# hosts, and the card check at ccdcapi.alipay.com. Every host the app names resolves here (stubs/backend/hosts), so one
# HTTP listener (port 80) and one HTTPS listener (port 443) route each call by method and path.
# State is kept in memory, seeded from data.json beside this file; calls change it.
# Sign-in and payments are plain stand-ins: passwords and order values arrive RSA-encrypted with a
# public key only, so any non-empty password of a registered phone is accepted, and pay orders are
# answered with pay parameters but never become paid.
# Usage: backend.py CERT.pem KEY.pem   (stubs/backend/backend.sh start|stop runs it)

import base64
import copy
import email.parser
import email.policy
import json
import os
import random
import re
import ssl
import struct
import sys
import threading
import time
import traceback
import uuid as uuidlib
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DAY = 86400000
TOKEN_LIFE = 2 * 3600 * 1000
CAPTCHA_X = 120          # the slide captcha's gap is at this x (pixels of the 300x150 image)
CAPTCHA_TOLERANCE = 8
LOCK = threading.RLock()


def now():
    return int(time.time() * 1000)


def new_id(prefix=""):
    return prefix + uuidlib.uuid4().hex[:16]


def money(v):
    return "%.2f" % v


def fmt_time(ms, pattern="%Y-%m-%d %H:%M:%S"):
    return time.strftime(pattern, time.localtime(ms / 1000))


def parse_time(text):
    """Epoch millis from millis or a "yyyy-MM-dd[ HH:mm[:ss]]" text; None when empty or unreadable."""
    text = (text or "").strip()
    if not text:
        return None
    if text.isdigit():
        return int(text)
    for pattern in ("%Y-%m-%d %H:%M:%S", "%Y-%m-%d %H:%M", "%Y-%m-%d", "%Y/%m/%d %H:%M:%S", "%Y/%m/%d"):
        try:
            return int(time.mktime(time.strptime(text, pattern)) * 1000)
        except ValueError:
            pass
    return None


def png(width, height, rgb, gap=None):
    """A solid-colour PNG; gap=(x, y, size) darkens that square (the slide captcha's gap)."""
    rows = []
    for y in range(height):
        row = bytearray(b"\x00" + bytes(rgb) * width)
        if gap and gap[1] <= y < gap[1] + gap[2]:
            row[1 + gap[0] * 3: 1 + (gap[0] + gap[2]) * 3] = bytes(c // 2 for c in rgb) * gap[2]
        rows.append(bytes(row))
    raw = zlib.compress(b"".join(rows))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", raw) + chunk(b"IEND", b""))


# ---------------------------------------------------------------------------------------------
# State

class Refuse(Exception):
    """Answered as the envelope with result=false."""

    def __init__(self, desc, status="0", code=0):
        super().__init__(desc)
        self.desc, self.status, self.code = desc, status, code


class Raw:
    """A response that is not the envelope."""

    def __init__(self, body, status=200, ctype="application/json;charset=UTF-8"):
        self.body, self.status, self.ctype = body, status, ctype


SEED = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
START = now()
COUPONS = {c["uuid"]: c for c in SEED["coupons"]}
STATIONS = SEED["stations"]
PILES = {}
for _st in STATIONS:
    for _p in _st["piles"]:
        _p["station"] = _st
        for _g in _p["guns"]:
            _g["uuid"] = "gun-" + _g["code"]
        PILES[_p["uuid"]] = _p
ENTERPRISES = {e["corpId"]: e for e in SEED["enterprises"]}
USERS = {}            # userId -> user
PHONES = {}           # phone -> userId
TOKENS = {}           # access token -> (userId, expiry)
REFRESH = {}          # refresh token -> userId
CAPTCHAS = {}         # captcha uuid -> used flag
SMS = {}              # (phone, business) -> code sent
ORDERS = []           # charging orders of every user
BOOKINGS = []         # bookings of every user
APPRAISALS = []
UPLOADS = {}          # stored path -> bytes
SEQ = [int(time.time()) % 100000 * 1000]


def next_no(prefix):
    SEQ[0] += 1
    return "%s%s%d" % (prefix, time.strftime("%Y%m%d"), SEQ[0])


def new_user(phone, user_id=None, name=None):
    user = {"userId": user_id or str(10001 + len(USERS) + random.randint(1, 999) * 100), "phone": phone,
            "userName": name or "用户" + phone[-4:], "userImg": "", "corpId": "-1", "accountInit": False,
            "balance": 0.0, "vipEnd": None, "enterprises": [], "cars": [], "coupons": [], "third": [],
            "flows": [], "payOrders": [], "refunds": [], "deposits": [], "withdrawAccounts": [],
            "withdrawals": [], "invoices": [], "headers": [], "cards": [], "couponRecords": [],
            "vipRecords": [], "wxScore": {}, "createTime": now()}
    USERS[user["userId"]] = user
    PHONES[phone] = user["userId"]
    return user


def add_flow(user, ttype, amount, source_code="", source_id="", link="", state="交易成功", method="余额", **extra):
    names = {"1": "充值", "2": "预付", "3": "结算退还", "4": "结算补扣", "5": "提现", "6": "提现失败", "8": "退费", "9": "退费失败"}
    flow = {"uuid": new_id("flow"), "transactionType": ttype, "transactionTypeName": names.get(ttype, ""),
            "flowMoney": money(amount), "accountMoney": money(user["balance"]), "prepaidMoney": None,
            "consumeMoney": None, "state": state, "paymentMethodName": method, "flowSourceCode": source_code,
            "flowSourceId": source_id, "linkUuid": link, "createTime": now(), "modifyTime": now()}
    flow.update(extra)
    user["flows"].insert(0, flow)
    return flow


def receive_coupon(user, coupon_id, state="unused", at=None):
    tpl = COUPONS[coupon_id]
    at = at or now()
    got = {"uuid": new_id("cg"), "couponId": coupon_id, "state": state, "getTime": at,
           "useStartDate": at, "useEndDate": at + tpl["useDays"] * DAY}
    if state == "expired":
        got["useStartDate"], got["useEndDate"] = at - 40 * DAY, at - 10 * DAY
    user["coupons"].insert(0, got)
    return got


def energy_costs(kwh, rates, hm=None):
    """The electricity and service fees of kwh by the rates of the time hm (now when not given)."""
    hm = hm or time.strftime("%H:%M")
    service = next((float(r["rateValue"]) for r in rates if r["rateItem"] == "1"
                    and r["rateStartInterval"] <= hm <= r["rateEndInterval"]), 0.0)
    elec = next((float(r["rateValue"]) for r in rates if r["rateItem"] == "2"
                 and r["rateStartInterval"] <= hm <= r["rateEndInterval"]), 0.0)
    return {"electricity": round(kwh * elec, 2), "service": round(kwh * service, 2)}


def seed():
    for u in SEED["users"]:
        user = new_user(u["phone"], u["userId"], u["userName"])
        user.update(userImg=u["userImg"], corpId=u["corpId"], accountInit=u["accountInit"], balance=0.0,
                    enterprises=list(u["enterprises"]), third=list(u["thirdBindings"]))
        user["vipEnd"] = START + u["vipEndDays"] * DAY if u.get("vipEndDays") is not None else None
        user["cars"] = [dict(c) for c in u["cars"]]
        for c in u["coupons"]:
            receive_coupon(user, c["couponId"], c["state"])
        for p in u["paidRecharges"]:
            at = START + p["days"] * DAY
            order = {"uuid": new_id("pay"), "code": next_no("CZ"), "amount": p["amount"], "canRefundMoney": p["amount"],
                     "payType": "wechat" if p["payType"] == "1" else "alipay", "payStatus": "1", "payDate": at,
                     "businessType": "YECZ", "createTime": at}
            user["payOrders"].append(order)
            user["balance"] += p["amount"]
            add_flow(user, "1", p["amount"], order["code"], order["uuid"], method=order["payType"] == "wechat" and "微信" or "支付宝")
            user["flows"][0]["createTime"] = at
        for r in u["vipRecords"]:
            user["vipRecords"].append({"vipType": r["vipType"], "payMoney": r["payMoney"], "payStatus": "1", "payType": "wechat",
                                       "openDate": START + r["startDays"] * DAY, "startDate": START + r["startDays"] * DAY,
                                       "endDate": START + r["endDays"] * DAY,
                                       "couponChangeList": [c for v in SEED["vipTypes"] if v["type"] == r["vipType"]
                                                            for c in v["coupons"]]})
        for a in u["appraisals"]:
            APPRAISALS.append({"uuid": new_id("ev"), "userId": user["userId"], "orderId": a["orderId"],
                               "stationUuid": a["stationUuid"], "evaluateLevel": a["evaluateLevel"],
                               "evaluate": a["evaluate"], "evaluateTime": START + a["days"] * DAY})
        charged = []
        for c in u.get("chargedOrders", []):
            # a finished prepaid charge, priced by the station's rates at its start, as settle() does
            pile, at = PILES[c["pile"]], START + c["days"] * DAY
            costs = energy_costs(c["kwh"], pile["station"]["rateList"], time.strftime("%H:%M", time.localtime(at // 1000)))
            spent = round(costs["electricity"] + costs["service"], 2)
            order = {"uuid": new_id("ord"), "orderCode": next_no("CD"), "user": user, "pile": pile, "station": pile["station"],
                     "gun": pile["guns"][0], "sequence": pile["guns"][0]["sequence"], "state": "4", "stateMsg": "达到设定条件",
                     "createTime": at, "endTime": at + c["minutes"] * 60000, "seconds": c["minutes"] * 60,
                     "power": min(60.0, float(pile["ratedPower"])), "kwh": c["kwh"], "money": spent, "prepaid": c["prepaid"],
                     "discount": 0.0, "costs": [costs], "consumeState": "3", "refundState": "0", "evaluated": False,
                     "couponId": "", "couponGetId": "", "strategy": "1", "strategyValue": "0", "corpId": "-1", "plateNumber": ""}
            user["balance"] = round(user["balance"] - c["prepaid"], 2)
            pre = add_flow(user, "2", -c["prepaid"], order["orderCode"], order["uuid"], prepaidMoney=money(c["prepaid"]))
            user["balance"] = round(user["balance"] + c["prepaid"] - spent, 2)
            back = add_flow(user, "3", c["prepaid"] - spent, order["orderCode"], order["uuid"], link=pre["uuid"],
                            prepaidMoney=money(c["prepaid"]), consumeMoney=money(spent))
            pre["createTime"], back["createTime"], order["prepaidFlow"] = at, order["endTime"], pre["uuid"]
            ORDERS.insert(0, order)
            charged.append(order)
        for i in u.get("invoices", []):
            # an earlier application for some of the charged orders (by their place in chargedOrders)
            orders = [charged[n] for n in i["chargedOrders"]]
            inv_id = new_id("inv")
            user["invoices"].append({"uuid": inv_id, "status": i["status"], "amount": money(sum(o["money"] for o in orders)),
                                     "invoicePath": "invoice/%s.png" % inv_id, "createTime": START + i["days"] * DAY,
                                     "orderIds": [o["orderCode"] for o in orders]})
        for h in u.get("invoiceHeaders", []):
            user["headers"].append(dict(h, uuid=new_id("ih"), createTime=START, modifyTime=START,
                                        creator=user["userId"], creatorName=user["userName"]))


seed()


# ---------------------------------------------------------------------------------------------
# Request

class Req:
    def __init__(self, handler, method):
        split = urlsplit(handler.path)
        self.method = method
        self.host = (handler.headers.get("Host") or "").split(":")[0].lower()
        self.path = re.sub(r"/+", "/", split.path)
        self.headers = handler.headers
        self.params = {k: v[-1] for k, v in parse_qs(split.query, keep_blank_values=True).items()}
        self.json = {}
        self.files = []
        length = int(handler.headers.get("Content-Length") or 0)
        body = handler.rfile.read(length) if length else b""
        ctype = handler.headers.get("Content-Type") or ""
        if body and "json" in ctype:
            try:
                self.json = json.loads(body.decode("utf-8"))
            except ValueError:
                self.json = {}
            if isinstance(self.json, dict):
                self.params.update({k: "" if v is None else str(v) for k, v in self.json.items()
                                    if not isinstance(v, (list, dict))})
            else:
                self.json = {}
        elif body and "multipart/form-data" in ctype:
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                if part.get_filename():
                    self.files.append((name, part.get_filename(), part.get_payload(decode=True)))
                else:
                    self.params[name] = part.get_payload(decode=True).decode("utf-8", "replace")
        elif body:
            self.params.update({k: v[-1] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()})
        self.user = self.token_user()

    def token_user(self):
        auth = (self.headers.get("Authorization") or "").split()
        tokens = [auth[-1]] if auth else []
        cookie = re.search(r"sid=([^;\s]+)", self.headers.get("cookie") or "")
        if cookie:
            tokens.append(cookie.group(1))
        for t in tokens:
            found = TOKENS.get(t)
            if found and found[1] > now() and found[0] in USERS:
                return USERS[found[0]]
        return None

    def p(self, name, default=""):
        v = self.params.get(name)
        return default if v is None or v == "null" else v.strip()

    def need(self, *names):
        for n in names:
            if not self.p(n):
                raise Refuse(FIELD_NAMES.get(n, n) + "不能为空", "9")

    def page(self, items, size_default=15):
        try:
            no = max(1, int(self.p("pageNo") or 1))
            size = max(1, int(self.p("pageSize") or size_default))
        except ValueError:
            raise Refuse("分页参数错误")
        return items[(no - 1) * size: no * size]

    def cursor(self, items, key="uuid", size_default=15):
        """The page after the row whose key is uuidLimit (the first page when it is empty)."""
        try:
            size = max(1, int(self.p("pageSize") or size_default))
        except ValueError:
            raise Refuse("分页参数错误")
        limit = self.p("uuidLimit")
        start = 0
        if limit:
            keys = [str(i[key]) for i in items]
            start = keys.index(limit) + 1 if limit in keys else len(items)
        return items[start:start + size]


FIELD_NAMES = {"phone": "手机号", "captcha": "验证码", "password": "密码", "captchaUuid": "图形验证码",
               "orderStartTime": "预约开始时间", "orderTime": "预约时长", "uuid": "编号", "pileCode": "充电桩",
               "plateNumber": "车牌号", "terminalId": "充电桩", "sequences": "充电枪", "chargeMoney": "充电金额",
               "orderCode": "订单号", "orderId": "订单", "evaluate": "评价内容", "evaluateLevel": "评分",
               "title": "抬头名称", "buyerTitle": "发票抬头", "email": "邮箱", "amount": "金额",
               "accountHolder": "开户人", "bankCard": "银行卡号", "bank": "开户行", "cardHolder": "持卡人",
               "cardCode": "卡号", "bankName": "银行", "corpId": "企业", "userImg": "头像", "username": "用户名",
               "oldPassword": "原密码", "newPassword": "新密码", "code": "授权码", "thirdUserId": "第三方账号",
               "qrcode": "二维码", "vehicleId": "车辆", "mobileNumber": "账号", "userName": "姓名",
               "refresh_token": "refresh_token", "username_login": "账号"}


# ---------------------------------------------------------------------------------------------
# Views of the state in the shapes the app parses

def coupon_view(tpl, got=None, station_uuid=None):
    names = [s["name"] for s in STATIONS if s["uuid"] in tpl["stations"]] or ["全部场站"]
    v = {"uuid": got["uuid"] if got else tpl["uuid"], "couponId": tpl["uuid"], "name": tpl["name"],
         "corpId": tpl["corpId"], "corpName": tpl["corpName"], "discountsType": tpl["discountsType"],
         "discountsDetails": tpl["discountsDetails"], "discountRate": tpl.get("discountRate"),
         "fullAmountReduction": tpl.get("fullAmountReduction"), "minimumCharge": tpl.get("minimumCharge", 0),
         "highestDiscount": tpl.get("highestDiscount", 0), "stationNames": "、".join(names),
         "stationCodeArr": ",".join(s["code"] for s in STATIONS if s["uuid"] in tpl["stations"]),
         "couponStationList": [{"uuid": s["uuid"], "stationCode": s["code"], "stationName": s["name"],
                                "corpId": s["corpId"], "corpName": s["corpName"]}
                               for s in STATIONS if s["uuid"] in tpl["stations"]],
         "issueCount": tpl["issueCount"], "issueType": 1,
         "receiveStartDate": START + tpl["receiveStartDays"] * DAY, "receiveEndDate": START + tpl["receiveEndDays"] * DAY,
         "isWhetherBan": False, "whetherUse": True, "isCheck": False}
    if got:
        v.update(useStartDate=got["useStartDate"], useEndDate=got["useEndDate"],
                 useState={"unused": "0", "used": "1", "expired": "2"}[coupon_state(got)])
        if station_uuid is not None:
            v["whetherUse"] = coupon_usable(got, station_uuid)
    return v


def coupon_state(got):
    if got["state"] == "unused" and got["useEndDate"] < now():
        return "expired"
    return got["state"]


def coupon_usable(got, station_uuid):
    tpl = COUPONS[got["couponId"]]
    return (coupon_state(got) == "unused" and got["useStartDate"] <= now()
            and (not tpl["stations"] or station_uuid in tpl["stations"]))


def coupon_vo(entry):
    tpl = COUPONS[entry["couponId"]]
    v = coupon_view(tpl)
    v.update(num=entry["num"], discountsType=str(tpl["discountsType"]), discountsDetails=str(tpl["discountsDetails"]),
             minimumCharge=str(tpl.get("minimumCharge", "")), highestDiscount=str(tpl.get("highestDiscount", "")),
             validDate=str(max(1, tpl["useDays"] // 30)))  # the app reads whole months
    return v


def gun_view(gun, pile):
    names = {"1": "空闲", "2": "已插枪", "3": "充电中", "4": "故障", "5": "离线"}
    return {"uuid": gun["uuid"], "code": gun["code"], "sequence": gun["sequence"], "pileId": pile["uuid"],
            "gunState": gun["gunState"], "gunStateName": names.get(gun["gunState"], ""), "outputModel": pile["outputModel"],
            "corpId": pile["station"]["corpId"], "corpName": pile["station"]["corpName"]}


def pile_view(pile):
    st = pile["station"]
    return {"uuid": pile["uuid"], "code": pile["code"], "name": pile["name"], "corpId": st["corpId"],
            "stationCode": st["code"], "stationName": st["name"], "power": pile["power"],
            "outputModel": pile["outputModel"], "ratedPower": pile["ratedPower"], "gunCount": len(pile["guns"]),
            "whetherAdvance": pile["whetherAdvance"], "afterTimelist": st["openTimes"],
            "gunlist": [gun_view(g, pile) for g in pile["guns"]]}


def gun_counts(st):
    c = {"fastPowerGnchargeQty": 0, "fastPowerGunTotalQty": 0, "slowPowerGnchargeQty": 0, "slowPowerGunTotalQty": 0}
    for p in st["piles"]:
        kind = "fast" if p["power"] == "1" else "slow"
        c[kind + "PowerGunTotalQty"] += len(p["guns"])
        c[kind + "PowerGnchargeQty"] += sum(1 for g in p["guns"] if g["gunState"] == "1")
    return c


def now_rate(rates):
    """Service fee plus electricity price now, or None without rates."""
    if not rates:
        return None
    hm = time.strftime("%H:%M")
    total = 0.0
    for item in ("1", "2"):
        for r in rates:
            if r["rateItem"] == item and r["rateStartInterval"] <= hm <= r["rateEndInterval"]:
                total += float(r["rateValue"])
                break
    return total


def station_view(st, user_lat=None, user_lng=None):
    v = {k: st[k] for k in ("uuid", "code", "name", "type", "typeName", "address", "notice", "corpId", "corpName",
                            "latitude", "longitude", "isVip", "facilitys", "phone", "stationPic")}
    v["afterTimelist"] = st["openTimes"]
    v["distance"] = distance_m(user_lat, user_lng, st) if user_lat is not None else 0
    rated = [a["evaluateLevel"] for a in APPRAISALS if a["stationUuid"] == st["uuid"]]
    v["evaluateAvg"] = "%.1f" % (sum(rated) / len(rated)) if rated else "5.0"
    return v


def distance_m(lat, lng, st):
    import math
    r = 6371000
    p1, p2 = math.radians(lat), math.radians(st["latitude"])
    dp, dl = p2 - p1, math.radians(st["longitude"] - lng)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return int(2 * r * math.asin(math.sqrt(a)))


def rates_for(user, st):
    vip = user and user["vipEnd"] and user["vipEnd"] > now() and st["vipRateList"]
    return st["vipRateList"] if vip else st["rateList"]


def order_view(o, detail=False):
    st, pile = o["station"], o["pile"]
    refresh_order(o)
    names = {"1": "待开始", "3": "充电中", "4": "已完成", "5": "未启动", "6": "结束充电"}
    v = {"uuid": o["uuid"], "orderCode": o["orderCode"], "orderState": o["state"], "orderStateName": names[o["state"]],
         "stationName": st["name"], "terminalName": pile["name"], "terminalId": pile["uuid"], "sequence": o["sequence"],
         "plateNumber": o["plateNumber"], "chargeType": pile["outputModel"], "createTime": o["createTime"],
         "orderConsumingTime": o["seconds"], "useDegree": "%.2f" % o["kwh"], "orderMoney": money(o["money"]),
         "consumeMoney": money(o["money"]), "payMoney": money(paid_money(o)), "consumeState": o["consumeState"],
         "whetherEvaluate": o["evaluated"], "orderStartDate": fmt_time(o["createTime"]),
         "orderEndDate": fmt_time(o["endTime"]) if o["endTime"] else "", "vehicleId": o.get("vehicleId", "")}
    if not detail:
        return v
    elec = sum(c["electricity"] for c in o["costs"])
    serv = sum(c["service"] for c in o["costs"])
    v.update({"state": o["state"], "stateName": names[o["state"]], "pileName": pile["name"], "pileCode": pile["code"],
              "pileId": pile["uuid"], "stationCode": st["code"], "orderStateMsg": o["stateMsg"],
              "couponId": o["couponId"] or "-1", "money": money(o["money"]), "electricityAmount": money(elec),
              "serviceAmount": money(serv), "discountsMoney": money(o["discount"]) if o["discount"] else "",
              "refundMoney": money(paid_money(o) - o["money"]) if o["state"] == "4" and paid_money(o) else "",
              "refundState": o["refundState"], "whetherException": False, "payMethod": 2,
              "startTime": fmt_time(o["createTime"]), "orderEndDate": o["endTime"] or 0, "duration": str(o["seconds"]),
              "currPower": "%.1f" % o["power"] if o["state"] == "3" else "0", "currVoltage": "380" if o["state"] == "3" else "0",
              "currElectricity": "%.1f" % (o["power"] * 1000 / 380) if o["state"] == "3" else "0",
              "socStartElectricity": "30", "socEndElectricity": str(min(100, 30 + int(o["kwh"]))),
              "remainingTime": str(max(0, 7200 - o["seconds"])) if o["state"] == "3" else "0",
              "needVoltage": "380", "needElectricity": "%.1f" % (o["power"] * 1000 / 380),
              "chargeStrategy": o["strategy"], "chargeStrategyValue": o["strategyValue"], "startType": "1",
              "startTypeName": "扫码启动", "orderType": "1" if o.get("corpId") in (None, "-1") else "2",
              "valuationName": st["name"] + "计费方案", "lossElectricityAmount": money(elec * float(st["electricalLossRatio"]) / 100),
              "schemeRateList": rates_for(o["user"], st),
              "parkDiscountOrder": {"discountTime": 120.0, "plateNumber": o["plateNumber"]}
              if o["state"] == "4" and st["parkDiscount"]["itemList"] and o["seconds"] >= 1800 else None,
              "orderCostInfoList": [{"costInfoType": r["rateItem"], "discountPrice": r["rateValue"],
                                     "schemeStartDate": r["rateStartInterval"], "schemeEndDate": r["rateEndInterval"],
                                     "electricalLossRatio": st["electricalLossRatio"]} for r in rates_for(o["user"], st)]})
    return v


def paid_money(o):
    """What the order was paid with: the prepaid money, or for a vehicle (enterprise) charge, what it consumed."""
    return o["prepaid"] or (o["money"] if o.get("vehicle") else 0.0)


def refresh_order(o):
    """A running charge delivers energy at the pile's power (capped at 60 kW) until it is ended or
    the prepaid money is used up."""
    if o["state"] != "3":
        return
    seconds = (now() - o["createTime"]) // 1000
    power = min(60.0, float(o["pile"]["ratedPower"]))
    kwh = power * seconds / 3600
    limit = {"2": lambda: seconds >= float(o["strategyValue"] or 0) * 60,
             "3": lambda: kwh >= float(o["strategyValue"] or 0)}.get(o["strategy"], lambda: False)
    o.update(seconds=seconds, power=power, kwh=kwh)
    o["costs"] = [energy_costs(o["kwh"], rates_for(o["user"], o["station"]))]
    o["money"] = round(o["costs"][0]["electricity"] + o["costs"][0]["service"], 2)
    if (o["prepaid"] and o["money"] >= o["prepaid"]) or limit():
        o["money"] = min(o["money"], o["prepaid"]) if o["prepaid"] else o["money"]
        settle(o, "充电金额已用完" if o["prepaid"] and o["money"] >= o["prepaid"] else "达到设定条件")


def settle(o, reason):
    """Ends a charge: frees the gun, prices the energy by the station's rates, uses the coupon and
    gives back what is left of the prepaid money."""
    user = o["user"]
    o["state"], o["stateMsg"], o["endTime"] = "4", reason, now()
    o["costs"] = [energy_costs(o["kwh"], rates_for(o["user"], o["station"]))]
    total = round(o["costs"][0]["electricity"] + o["costs"][0]["service"], 2)
    discount = 0.0
    got = next((c for c in user["coupons"] if c["uuid"] == o.get("couponGetId")), None)
    if got and coupon_state(got) == "unused":
        tpl = COUPONS[got["couponId"]]
        base = {1: o["costs"][0]["service"], 2: o["costs"][0]["electricity"]}.get(tpl["discountsDetails"], total)
        if tpl["discountsType"] == 1 and base >= tpl["minimumCharge"]:
            discount = float(tpl["fullAmountReduction"])
        elif tpl["discountsType"] == 2:
            discount = min(base * (1 - float(tpl["discountRate"]) / 10), tpl["highestDiscount"])
        discount = round(min(discount, total), 2)
        if discount > 0:
            got["state"], got["orderCode"] = "used", o["orderCode"]
    o["discount"] = discount
    o["money"] = round(total - discount, 2)
    if o["prepaid"]:
        o["money"] = min(o["money"], o["prepaid"])
        back = round(o["prepaid"] - o["money"], 2)
        user["balance"] = round(user["balance"] + back, 2)
        add_flow(user, "3", back, o["orderCode"], o["uuid"], link=o["prepaidFlow"],
                 prepaidMoney=money(o["prepaid"]), consumeMoney=money(o["money"]))
    elif o.get("vehicle"):
        o["vehicle"]["balance"] = money(float(o["vehicle"]["balance"]) - o["money"])
    o["consumeState"] = "3"
    o["gun"]["gunState"] = "1"


def user_view(user):
    corp = ENTERPRISES.get(user["corpId"])
    return {"userId": user["userId"], "userName": user["userName"], "accountName": user["phone"],
            "mobilePhone": user["phone"], "userImg": user["userImg"], "corpId": user["corpId"],
            "cusCorpName": corp["enterpriseName"] if corp else ""}


def issue_token(user):
    access, refresh = uuidlib.uuid4().hex, uuidlib.uuid4().hex
    TOKENS[access] = (user["userId"], now() + TOKEN_LIFE)
    REFRESH[refresh] = user["userId"]
    return {"access_token": access, "token_type": "bearer", "refresh_token": refresh,
            "expires_in": TOKEN_LIFE // 1000, "scope": "app"}


def sms_code(phone):
    """The code "sent" to a phone: its last six digits (no SMS gateway here)."""
    return phone[-6:]


def check_sms(phone, code, business):
    if SMS.get((phone, business)) is None:
        raise Refuse("请先获取验证码", "2")
    if code != SMS[(phone, business)]:
        raise Refuse("验证码错误", "2")


def by_phone(phone):
    uid = PHONES.get(phone)
    return USERS.get(uid) if uid else None


def user_orders(user):
    return [o for o in ORDERS if o["user"] is user]


def pay_params(prefix):
    """What a WeChat (PayOrder2 fields) or Alipay (body) order call hands back; payment never completes here."""
    nonce = uuidlib.uuid4().hex
    order_no = next_no(prefix)
    return order_no, {"appid": "your_wechat_app_id", "partnerid": "1900000000", "prepayid": "wx" + nonce[:28],
                      "noncestr": nonce, "timestamp": str(now() // 1000), "packageValue": "Sign=WXPay",
                      "sign": nonce.upper(), "status": 0,
                      "body": "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22" + order_no
                              + "%22%7D&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0&sign=stand-in"}


# ---------------------------------------------------------------------------------------------
# Handlers: each gets the request and returns the envelope's data (or Raw), raising Refuse to say no.
# A third element ("ok" text) is the resultDesc of a success.

ROUTES = []


def route(method, pattern, auth=True, desc="操作成功"):
    def add(fn):
        ROUTES.append((method, re.compile("^" + pattern + "$"), fn, auth, desc))
        return fn
    return add


# --- sign-in, account (/uaa) ---

@route("POST", r"/uaa/oauth/token", auth=False, desc="登录成功")
def oauth_token(r):
    grant = r.p("grant_type")
    if grant == "refresh_token":
        r.need("refresh_token")
        uid = REFRESH.get(r.p("refresh_token"))
        if uid not in USERS:
            raise Refuse("登录已失效，请重新登录", "401")
        return issue_token(USERS[uid])
    if grant != "password":
        raise Refuse("不支持的授权方式")
    if not r.p("username"):
        raise Refuse("手机号不能为空", "9")
    if not r.p("password"):
        raise Refuse("密码不能为空", "9")
    user = by_phone(r.p("username"))
    if not user:
        raise Refuse("该手机号未注册", "1")
    return issue_token(user)


@route("GET", r"/uaa/user")
def uaa_user(r):
    return Raw(json.dumps(user_view(r.user), ensure_ascii=False))


@route("GET", r"/uaa/captcha/slide", auth=False)
def captcha_slide(r):
    cid = uuidlib.uuid4().hex
    CAPTCHAS[cid] = False
    return Raw(json.dumps({"uuid": cid, "oriCopyImage": base64.b64encode(png(300, 150, (70, 130, 180), (CAPTCHA_X, 50, 50))).decode(),
                           "image": base64.b64encode(png(50, 50, (255, 255, 255))).decode()}))


CAPTCHA_BUSINESS = {"login_captcha": "login", "regist_captcha": "register", "retrieve_captcha": "retrieve",
                    "bind_captcha": "bind", "sendMPhoneVerfityCode": "phone"}


@route("POST", r"/uaa/user/(login_captcha|regist_captcha|retrieve_captcha|bind_captcha|sendMPhoneVerfityCode)",
       auth=False, desc="验证码已发送")
def send_code(r, kind):
    business = CAPTCHA_BUSINESS[kind]
    wrong = "0" if business == "phone" else "2"
    r.need("phone")
    if not r.p("captcha") or not r.p("captchaUuid"):
        raise Refuse("请完成图形验证", wrong)
    if CAPTCHAS.get(r.p("captchaUuid")) is not False:
        raise Refuse("图形验证码已失效", wrong)
    CAPTCHAS[r.p("captchaUuid")] = True
    try:
        x = int(float(r.p("captcha")))
    except ValueError:
        x = -999
    if abs(x - CAPTCHA_X) > CAPTCHA_TOLERANCE:
        raise Refuse("图形验证码错误", wrong)
    phone = r.p("phone")
    if not re.fullmatch(r"1\d{10}", phone):
        raise Refuse("手机号格式不正确", "9")
    if business == "register" and by_phone(phone):
        raise Refuse("该手机号已注册", "1")
    if business in ("login", "retrieve", "phone") and not by_phone(phone):
        raise Refuse("该手机号未注册", "1")
    SMS[(phone, business)] = sms_code(phone)
    return None


@route("POST", r"/uaa/user/register", auth=False, desc="注册成功")
def register(r):
    r.need("phone", "captcha", "password")
    if by_phone(r.p("phone")):
        raise Refuse("该手机号已注册", "1")
    check_sms(r.p("phone"), r.p("captcha"), "register")
    SMS.pop((r.p("phone"), "register"))
    new_user(r.p("phone"))
    return None


@route("POST", r"/uaa/user/retrievepwd", auth=False, desc="密码已重置")
def retrieve_pwd(r):
    r.need("phone", "captcha", "password")
    if not by_phone(r.p("phone")):
        raise Refuse("该手机号未注册", "1")
    check_sms(r.p("phone"), r.p("captcha"), "retrieve")
    SMS.pop((r.p("phone"), "retrieve"))
    return None


@route("POST", r"/uaa/user/retrievepwd-by-old-pwd", desc="密码修改成功")
def change_pwd(r):
    r.need("oldPassword", "newPassword")
    return None


@route("POST", r"/uaa/user/modifyUserImg", desc="头像修改成功")
def modify_img(r):
    r.need("userImg")
    r.user["userImg"] = r.p("userImg")
    return None


@route("POST", r"/uaa/user/modifyUsername", desc="昵称修改成功")
def modify_name(r):
    r.need("username")
    r.user["userName"] = r.p("username")
    return None


@route("POST", r"/uaa/updateCorp", desc="切换成功")
def update_corp(r):
    r.need("corpId")
    corp = r.p("corpId")
    if corp != "-1" and corp not in r.user["enterprises"]:
        raise Refuse("您不是该企业的员工")
    r.user["corpId"] = corp
    return None


@route("GET", r"/uaa/user/listThirdUser")
def list_third(r):
    return r.user["third"]


@route("POST", r"/uaa/user/bind/([a-z_]+)", desc="绑定成功")
def bind_third(r, source):
    r.need("code")
    if any(t["source"] == source for t in r.user["third"]):
        raise Refuse("已绑定该账号")
    third_id = "wx" + uuidlib.uuid5(uuidlib.NAMESPACE_OID, r.p("code")).hex[:20]
    r.user["third"].append({"uuid": new_id("tb"), "userId": r.user["userId"], "source": source,
                            "thirdpartyUserId": third_id, "nickName": "微信用户", "name": "微信用户",
                            "mobile": r.user["phone"]})
    return None


@route("POST", r"/uaa/user/unbind/([a-z_]+)", desc="解绑成功")
def unbind_third(r, source):
    r.need("thirdUserId")
    before = len(r.user["third"])
    r.user["third"] = [t for t in r.user["third"] if not (t["source"] == source and t["thirdpartyUserId"] == r.p("thirdUserId"))]
    if len(r.user["third"]) == before:
        raise Refuse("未绑定该账号")
    return None


@route("POST", r"/uaa/ext/oauth/bind/wechat_open", auth=False, desc="绑定成功")
def bind_wechat_phone(r):
    r.need("phone", "captcha", "thirdUuid")
    check_sms(r.p("phone"), r.p("captcha"), "bind")
    SMS.pop((r.p("phone"), "bind"))
    user = by_phone(r.p("phone")) or new_user(r.p("phone"))
    if not any(t["thirdpartyUserId"] == r.p("thirdUuid") for t in user["third"]):
        user["third"].append({"uuid": new_id("tb"), "userId": user["userId"], "source": "wechat_open",
                              "thirdpartyUserId": r.p("thirdUuid"), "nickName": r.p("nickName") or "微信用户",
                              "name": r.p("nickName") or "微信用户", "mobile": user["phone"]})
    return issue_token(user)


@route("POST", r"/userapp/user/2_0/logout", desc="账号已注销")
def cancel_account(r):
    r.need("phone", "captcha")
    user = r.user
    if r.p("phone") != user["phone"]:
        raise Refuse("手机号与当前账号不一致")
    check_sms(user["phone"], r.p("captcha"), "phone")
    if any(o["state"] == "3" for o in user_orders(user)):
        raise Refuse("您有正在充电的订单，暂不能注销", code=100)
    if user["balance"] > 0:
        raise Refuse("账户余额%s元未退回，请先申请退费后再注销" % money(user["balance"]), code=100)
    SMS.pop((user["phone"], "phone"))
    del USERS[user["userId"]], PHONES[user["phone"]]
    return None


@route("GET", r"/ope/version/find", auth=False)
def version_find(r):
    r.need("systemCode")
    if r.p("systemCode") != SEED["version"]["systemCode"]:
        return None
    return SEED["version"]


@route("GET", r"/ope/version/download/app-release\.apk", auth=False)
def version_download(r):
    # the newer version's package: an empty zip archive (an apk is one) is enough to download
    return Raw(b"PK\x05\x06" + bytes(18), ctype="application/vnd.android.package-archive")


# --- enterprises, dictionary, members, files (/corp, /org, /charging/corp) ---

@route("GET", r"/corp/commEnterprise/user")
def my_enterprises(r):
    # a user with no enterprise gets no data, which the app reads as "no enterprise"
    return [{"corpId": c, "enterpriseName": ENTERPRISES[c]["enterpriseName"], "selected": c == r.user["corpId"]}
            for c in r.user["enterprises"]] or None


@route("GET", r"/org/dict/data/excptCity", auth=False)
def dict_all(r):
    return SEED["dict"]


@route("GET", r"/org/dict/data", auth=False)
def dict_type(r):
    r.need("type")
    return [d for d in SEED["dict"] if d["type"] == r.p("type")]


@route("GET", r"/charging/corp/authc/app/member/mine/tag")
def my_cars(r):
    return r.user["cars"]


PLATE = re.compile(r"^[\u4e00-\u9fa5][A-Z][A-Z0-9]{5,6}$")


@route("POST", r"/charging/corp/authc/app/member/tag", desc="车辆添加成功")
def add_car(r):
    r.need("plateNumber")
    plate = r.p("plateNumber").upper()
    if not PLATE.match(plate):
        raise Refuse("车牌号格式不正确")
    if any(c["plateNumber"] == plate for c in r.user["cars"]):
        raise Refuse("该车辆已添加")
    r.user["cars"].insert(0, {"uuid": new_id("car"), "plateNumber": plate, "tagId": r.p("tagId", "-1")})
    return None


@route("PUT", r"/charging/corp/authc/app/member/tag/([^/]+)", desc="车辆修改成功")
def edit_car(r, car_id):
    r.need("plateNumber")
    plate = r.p("plateNumber").upper()
    if not PLATE.match(plate):
        raise Refuse("车牌号格式不正确")
    car = next((c for c in r.user["cars"] if c["uuid"] == car_id), None)
    if not car:
        raise Refuse("车辆不存在")
    car.update(plateNumber=plate, tagId=r.p("tagId", car["tagId"]))
    return None


@route("GET", r"/charging/corp/authc/app/member/tag/list")
def member_tags(r):
    key = r.p("keyword")
    return [{"uuid": e["corpId"], "tagName": e["enterpriseName"]} for e in ENTERPRISES.values()
            if key in e["enterpriseName"]]


@route("POST", r"/charging/corp/authc/file/upload", desc="上传成功")
def upload(r):
    files = [f for f in r.files if f[2]]
    if not files:
        raise Refuse("请选择文件", "9")
    paths = []
    for _, name, body in files:
        ext = os.path.splitext(name)[1].lower() or ".jpg"
        path = "upload/%s/%s%s" % (time.strftime("%Y%m%d"), uuidlib.uuid4().hex[:12], ext)
        UPLOADS[path] = body
        paths.append(path)
    return ",".join(paths)


@route("POST", r"/charging/corp/personalUser/personalInitialize", desc="个人账户初始化成功")
def personal_init(r):
    if r.user["accountInit"]:
        raise Refuse("个人账户已存在")
    r.user["accountInit"] = True
    return None


@route("GET", r"/charging/corp/app/personalUser")
def personal_user(r):
    user = r.user
    spent = sum(o["money"] for o in user_orders(user) if o["state"] == "4")
    return {"vipEndDate": user["vipEnd"], "isVip": bool(user["vipEnd"] and user["vipEnd"] > now()),
            "consumeMoney": money(spent)}


def my_vehicles(user):
    corp = ENTERPRISES.get(user["corpId"])
    if not corp:
        raise Refuse("当前为个人用户，请切换到企业")
    return corp


@route("GET", r"/charging/corp/authc/app/new/vehicle/balance")
def vehicle_balance(r):
    r.need("vehicleId")
    veh = next((v for v in my_vehicles(r.user)["vehicles"] if v["vehicleId"] == r.p("vehicleId")), None)
    if not veh:
        raise Refuse("车辆不存在")
    return veh["balance"]


@route("GET", r"/charging/corp/authc/company/station/config/new/vehicle")
def station_vehicles(r):
    r.need("terminalId")
    pile = PILES.get(r.p("terminalId"))
    if not pile:
        raise Refuse("充电桩不存在")
    key = r.p("keyword").upper()
    found = [dict(v, corpId=r.user["corpId"], stationCode=pile["station"]["code"], stationName=pile["station"]["name"],
                  pileId=pile["uuid"], pileName=pile["name"])
             for v in my_vehicles(r.user)["vehicles"] if pile["station"]["uuid"] in v["stations"] and key in v["plateNumber"]]
    return r.page(found, 20)


@route("GET", r"/charging/corp/authc/app/vehicle/by/employee")
def employee_vehicles(r):
    out = [{k: v[k] for k in ("uuid", "plateNumber", "vehicleCode", "groupName", "vin")} | {"stationQty": str(len(v["stations"])),
           "name": v["plateNumber"]} for v in my_vehicles(r.user)["vehicles"]]
    return r.page(out)


@route("GET", r"/charging/corp/authc/app/vehicle/by/employee/pile/tree")
def employee_vehicle_tree(r):
    r.need("uuid")
    veh = next((v for v in my_vehicles(r.user)["vehicles"] if v["uuid"] == r.p("uuid")), None)
    if not veh:
        raise Refuse("车辆不存在")
    return [{"name": st["name"], "children": [{"name": p["name"], "children": [{"name": g["code"] + "号枪", "children": []}
                                                                              for g in p["guns"]]} for p in st["piles"]]}
            for st in STATIONS if st["uuid"] in veh["stations"]]


@route("GET", r"/charging/corp/authc/new/app/station/config")
def plan_configs(r):
    corp = my_vehicles(r.user)
    out = []
    for st in STATIONS:
        if r.p("area") and r.p("area") not in st["address"]:
            continue
        for p in st["piles"]:
            vehs = [v for v in corp["vehicles"] if st["uuid"] in v["stations"]]
            if vehs:
                out.append({"serviceCorp": st["corpId"], "code": st["code"], "name": st["name"], "pileId": p["uuid"],
                            "pileName": p["name"], "stationPersonList": [],
                            "cardVehicleList": [{"platenumber": v["plateNumber"], "vehicleCode": v["vehicleCode"]} for v in vehs]})
    return out


@route("GET", r"/charging/corp/authc/new/app/station/config/authority")
def plan_stations(r):
    corp = my_vehicles(r.user)
    allowed = {s for v in corp["vehicles"] for s in v["stations"]}
    return [station_view(st) for st in STATIONS if st["uuid"] in allowed]


# --- content (/charging/yw) ---

@route("GET", r"/charging/yw/appManege/queryAppManageList", auth=False)
def app_manage(r):
    mtype = r.p("messageType")
    out = []
    for i, m in enumerate(SEED["appManage"]):
        if mtype and str(m["messageType"]) != mtype:
            continue
        at = START + m.get("days", 0) * DAY
        out.append(dict({k: v for k, v in m.items() if k != "days"}, sort=i, createTime=at, modifyTime=at, advType=0))
    return out


@route("GET", r"/charging/yw/anon/push/config/getFaultPushConfig", auth=False)
def push_config(r):
    wanted = r.p("remindTypelist").split(",")
    return [c for c in SEED["pushConfig"] if not r.p("remindTypelist") or c["remindType"] in wanted]


# --- stations and piles ---

@route("GET", r"/charging/operate/anon/new/app/station", auth=False)
def stations(r):
    try:
        lng, lat = float(r.p("curLongitude")), float(r.p("curLatitude"))
    except ValueError:
        raise Refuse("定位信息不能为空", "9")
    out = []
    for st in STATIONS:
        v = station_view(st, lat, lng)
        if r.p("keyword") and r.p("keyword") not in st["name"] + st["address"]:
            continue
        if r.p("distance") and v["distance"] > float(r.p("distance")) * 1000:
            continue
        if r.p("power") and not any(p["power"] == r.p("power") for p in st["piles"]):
            continue
        if r.p("facility") and r.p("facility") not in st["facilitys"].split(","):
            continue
        if r.p("isVip") == "1" and not st["isVip"]:
            continue
        if r.p("parkingService") == "1" and not st["parkingService"]:
            continue
        v["nowPrice"] = now_rate(st["rateList"])
        out.append(v)
    key = {"stationDistance": lambda v: v["distance"], "price": lambda v: v["nowPrice"] or 0,
           "nowRateValue": lambda v: v["nowPrice"] or 0}.get(r.p("prop"), lambda v: v["distance"])
    out.sort(key=key, reverse=r.p("order") == "descending")
    for v in out:
        del v["nowPrice"]
    return out


def station_by(key):
    st = next((s for s in STATIONS if key in (s["uuid"], s["code"])), None)
    if not st:
        raise Refuse("场站不存在")
    return st


@route("GET", r"/charging/operate/anon/new/app/station/qty", auth=False)
def station_qty(r):
    r.need("uuid")
    st = station_by(r.p("uuid"))
    v = dict(station_view(st), **gun_counts(st))
    price = now_rate(st["rateList"])
    vip_price = now_rate(st["vipRateList"])
    v["electricityServiceFee"] = money(price) if price is not None else ""
    v["vipElectricityServiceFee"] = money(vip_price) if vip_price is not None else ""
    return v


@route("GET", r"/charging/operate/anon/new/app/station/([^/]+)", auth=False)
def station_detail(r, key):
    st = station_by(key)
    piles = [pile_view(p) for p in st["piles"] if not r.p("outputModel") or p["outputModel"] == r.p("outputModel")]
    if r.p("gunState"):
        for p in piles:
            p["gunlist"] = [g for g in p["gunlist"] if g["gunState"] == r.p("gunState")]
        piles = [p for p in piles if p["gunlist"]]
    station = {k: st[k] for k in ("uuid", "code", "name", "type", "typeName", "address", "corpId", "corpName", "phone",
                                  "parkingCharge", "stationPic", "facilityValue")}
    station.update(latitude=str(st["latitude"]), longitude=str(st["longitude"]), state="1")
    return {"station": station, "facilitys": st["facilitys"], "parkDiscount": st["parkDiscount"],
            "timeRange": {"afterTimelist": st["openTimes"], "stationCode": st["code"], "stationName": st["name"]},
            "rateList": st["rateList"], "vipRateList": st["vipRateList"], "newPilelist": piles}


@route("GET", r"/charging/basedata/baseInfo/pile/qrcode", auth=False)
def pile_by_qrcode(r):
    r.need("qrcode")
    code = r.p("qrcode")
    pile = next((p for p in PILES.values() if code in (p["qrcode"], p["code"])), None)
    if not pile:
        raise Refuse("无效的二维码")
    return pile["uuid"]


@route("GET", r"/charging/operate/anon/outside/pile/code/([^/]+)", auth=False)
def pile_by_code(r, code):
    pile = next((p for p in PILES.values() if code == p["code"] or any(g["code"] == code for g in p["guns"])), None)
    if not pile:
        raise Refuse("充电桩编号不存在")
    return pile_view(pile)


@route("GET", r"/charging/operate/anon/outside/pile/([^/]+)", auth=False)
def pile_by_id(r, pile_id):
    pile = PILES.get(pile_id) or next((p for p in PILES.values() if p["code"] == pile_id), None)
    if not pile:
        raise Refuse("充电桩不存在")
    return pile_view(pile)


# --- appraisals ---

def appraisal_view(a):
    st = next(s for s in STATIONS if s["uuid"] == a["stationUuid"])
    user = USERS.get(a["userId"])
    return {"uuid": a["uuid"], "stationName": st["name"], "stationCode": st["code"],
            "evaluateName": user["phone"] if user else "已注销用户", "evaluateLevel": a["evaluateLevel"],
            "evaluate": a["evaluate"], "evaluateTime": a["evaluateTime"], "orderId": a["orderId"]}


@route("GET", r"/charging/operate/authc/new/app/evaluate/station", auth=False)
def station_appraisals(r):
    r.need("stationCode")
    st = station_by(r.p("stationCode"))
    found = sorted((a for a in APPRAISALS if a["stationUuid"] == st["uuid"]), key=lambda a: -a["evaluateTime"])
    return [appraisal_view(a) for a in r.page(found)]


@route("GET", r"/charging/operate/authc/new/app/evaluate/mine")
def my_appraisals(r):
    found = sorted((a for a in APPRAISALS if a["userId"] == r.user["userId"]), key=lambda a: -a["evaluateTime"])
    return [appraisal_view(a) for a in r.page(found)]


@route("POST", r"/charging/operate/authc/new/app/evaluate/order", desc="评价成功")
def appraise_order(r):
    r.need("orderId", "evaluateLevel", "evaluate")
    order = next((o for o in user_orders(r.user) if r.p("orderId") in (o["uuid"], o["orderCode"])), None)
    if not order:
        raise Refuse("订单不存在")
    if order["state"] != "4":
        raise Refuse("订单未完成，暂不能评价")
    if order["evaluated"]:
        raise Refuse("该订单已评价")
    level = int(float(r.p("evaluateLevel")))
    if not 1 <= level <= 5:
        raise Refuse("请选择评分")
    order["evaluated"] = True
    APPRAISALS.append({"uuid": new_id("ev"), "userId": r.user["userId"], "orderId": order["uuid"],
                       "stationUuid": order["station"]["uuid"], "evaluateLevel": level,
                       "evaluate": r.p("evaluate")[:100], "evaluateTime": now()})
    return None


# --- charging ---

def pile_of(r):
    r.need("terminalId")
    pile = PILES.get(r.p("terminalId"))
    if not pile:
        raise Refuse("充电桩不存在")
    return pile


@route("GET", r"/charging/operate/authc/chargemanage/scheme")
def charge_scheme(r):
    pile = pile_of(r)
    return rates_for(r.user, pile["station"])


@route("GET", r"/charging/settlement/auth/app/parkDiscountScheme/([^/]+)")
def park_discount(r, pile_id):
    pile = PILES.get(pile_id)
    if not pile:
        raise Refuse("充电桩不存在")
    disc = pile["station"]["parkDiscount"]
    return [disc] if disc["parkStr"] else []


def start_charge(r, corp_mode):
    user = r.user
    pile = pile_of(r)
    r.need("sequences")
    seqs = [s for s in r.p("sequences").split(",") if s]
    if len(seqs) != 1:
        raise Refuse("每次只能选择一把充电枪启动充电")
    gun = next((g for g in pile["guns"] if g["sequence"] == seqs[0]), None)
    if not gun:
        raise Refuse("充电枪不存在")
    if gun["gunState"] not in ("1", "2"):
        raise Refuse("该充电枪%s，无法启动充电" % gun_view(gun, pile)["gunStateName"])
    if any(o["state"] == "3" for o in user_orders(user)):
        raise Refuse("您有正在充电的订单，请结束后再启动")
    strategy, value = r.p("chargeStrategy", "1"), r.p("strategyValue", "0")
    order = {"uuid": new_id("ord"), "orderCode": next_no("CD"), "user": user, "pile": pile, "station": pile["station"],
             "gun": gun, "sequence": gun["sequence"], "state": "3", "stateMsg": "", "createTime": now(), "endTime": 0,
             "seconds": 0, "power": 0.0, "kwh": 0.0, "money": 0.0, "prepaid": 0.0, "discount": 0.0, "costs": [],
             "consumeState": "-1", "refundState": "0", "evaluated": False, "couponId": "", "couponGetId": "",
             "strategy": strategy, "strategyValue": value, "prepaidFlow": "", "corpId": user["corpId"],
             "plateNumber": user["cars"][0]["plateNumber"] if user["cars"] else ""}
    if corp_mode:
        corp = my_vehicles(user)
        r.need("vehicleId")
        veh = next((v for v in corp["vehicles"] if v["vehicleId"] == r.p("vehicleId")), None)
        if not veh or pile["station"]["uuid"] not in veh["stations"]:
            raise Refuse("该车辆不能在此场站充电")
        if strategy in ("2", "3") and not (value and float(value) > 0):
            raise Refuse("请输入充电时长或电量", "9")
        if float(veh["balance"]) <= 0:
            raise Refuse("车辆余额不足")
        order.update(vehicle=veh, vehicleId=veh["vehicleId"], plateNumber=veh["plateNumber"])
    else:
        if not user["accountInit"]:
            raise Refuse("个人账户未初始化", "50")
        r.need("chargeMoney")
        try:
            amount = round(float(r.p("chargeMoney")), 2)
        except ValueError:
            raise Refuse("充电金额格式不正确")
        if amount <= 0:
            raise Refuse("充电金额须大于0")
        if amount > user["balance"]:
            raise Refuse("余额不足，请先充值")
        got = None
        if r.p("couponGetId"):
            got = next((c for c in user["coupons"] if c["uuid"] == r.p("couponGetId")), None)
            if not got or not coupon_usable(got, pile["station"]["uuid"]):
                raise Refuse("该优惠券不可用")
        user["balance"] = round(user["balance"] - amount, 2)
        flow = add_flow(user, "2", -amount, order["orderCode"], order["uuid"], prepaidMoney=money(amount))
        order.update(prepaid=amount, prepaidFlow=flow["uuid"], couponId=got["couponId"] if got else "",
                     couponGetId=got["uuid"] if got else "")
    gun["gunState"] = "3"
    ORDERS.insert(0, order)
    return {"uuid": order["uuid"], "orderCode": order["orderCode"], "sequence": int(gun["sequence"]),
            "createTime": order["createTime"], "modifyTime": order["createTime"], "creator": user["userId"],
            "creatorName": user["userName"], "modifier": user["userId"], "modifierName": user["userName"], "remark": ""}


@route("GET", r"/charging/operate/authc/chargemanage/newscancode", desc="启动充电指令已下发")
def new_scan_code(r):
    corp_mode = "vehicleId" in r.params
    return start_charge(r, corp_mode)


@route("GET", r"/charging/operate/authc/wxpayscore/chargemanage/scancode")
def wx_score_start(r):
    pile = pile_of(r)
    r.need("sequences")
    order_id = next_no("WXPS")
    r.user["wxScore"][order_id] = {"wechatOrderId": order_id, "state": "CREATED", "chargeOrderCode": None,
                                   "resp": "请在微信中确认支付分订单", "pile": pile["uuid"]}
    nonce = uuidlib.uuid4().hex
    return {"mch_id": "1900000000", "package": "AAQSvPZX" + nonce[:20], "timestamp": str(now() // 1000),
            "nonce_str": nonce, "sign_type": "HMAC-SHA256", "sign": nonce.upper(), "wechatOrderId": order_id}


@route("GET", r"/charging/operate/authc/wxpayscore/chargemanage/query/([^/]+)")
def wx_score_query(r, order_id):
    found = r.user["wxScore"].get(order_id)
    if not found:
        raise Refuse("支付分订单不存在")
    return {k: found[k] for k in ("wechatOrderId", "state", "chargeOrderCode", "resp")}


def find_order(r, code):
    order = next((o for o in user_orders(r.user) if code in (o["orderCode"], o["uuid"])), None)
    if not order:
        raise Refuse("订单不存在")
    return order


def filter_orders(r, orders, start_key, end_key):
    start, end = parse_time(r.p(start_key)), parse_time(r.p(end_key))
    if start and end:
        if len(r.p(end_key)) == 10 and "-" in r.p(end_key):
            end += DAY - 1
        orders = [o for o in orders if start <= o["createTime"] <= end]
    return orders


@route("GET", r"/charging/operate/authc/new/app/statistics/order")
def my_orders(r):
    orders = user_orders(r.user)
    for o in orders:
        refresh_order(o)
    orders = filter_orders(r, orders, "startCreateTimeLong", "endCreateTimeLong")
    states = r.p("orderStateStr") or r.p("orderState")
    if states:
        orders = [o for o in orders if o["state"] in states.split(",")]
    return [order_view(o) for o in r.cursor(orders, size_default=10)]


@route("GET", r"/charging/operate/authc/new/app/statistics/order/consume-list")
def consume_list(r):
    orders = [o for o in user_orders(r.user) if o["state"] == "4"]
    orders = filter_orders(r, orders, "startCreateBetween", "endCreateBetween")
    return [order_view(o) for o in r.cursor(orders, size_default=10)]


@route("GET", r"/charging/operate/authc/new/app/statistics/order/consume-total")
def consume_total(r):
    orders = [o for o in user_orders(r.user) if o["state"] == "4"]
    orders = filter_orders(r, orders, "startCreateBetween", "endCreateBetween")
    return {"consumeMoney": money(sum(o["money"] for o in orders)), "consumeCount": str(len(orders))}


@route("POST", r"/charging/operate/authc/new/app/statistics/order/endcharge", desc="结束充电指令已下发")
def end_charge(r):
    r.need("orderCode")
    order = find_order(r, r.p("orderCode"))
    refresh_order(order)
    if order["state"] != "3":
        raise Refuse("订单不在充电中")
    settle(order, "用户主动结束")
    return None


@route("GET", r"/charging/operate/authc/new/app/statistics/order/([^/]+)")
def order_detail(r, code):
    return order_view(find_order(r, code), detail=True)


@route("GET", r"/charging/operate/authc/app/coupon/order/details/flow")
def order_coupons(r):
    r.need("orderCode")
    order = find_order(r, r.p("orderCode"))
    got = next((c for c in r.user["coupons"] if c["uuid"] == order["couponGetId"]), None)
    if not got:
        return []
    tpl = COUPONS[got["couponId"]]
    v = coupon_view(tpl, got)
    v.update(couponName=tpl["name"], useState="1" if got.get("orderCode") == order["orderCode"] else "0",
             discountsMoney=money(order["discount"]))
    return [v]


@route("POST", r"/charging/operate/authc/new/app/applicationForDrawback", desc="退款申请已提交")
def apply_drawback(r):
    r.need("orderId", "refundExplain")
    order = find_order(r, r.p("orderId"))
    if order["state"] != "4":
        raise Refuse("订单未完成，不能申请退款")
    if order["refundState"] != "0":
        raise Refuse("该订单已申请退款")
    order.update(refundState="2", refundExplain=r.p("refundExplain"), refundVoucher=r.p("refundVoucher"))
    return None


PULLED = {}           # order code -> the order text last handed to the notice bus's puller


@route("GET", r"/pull_bus", auth=False)
def pull_bus(r):
    """The order notice bus the order page (assets/indexandroid.html) pulls: the notices of the
    order lineId since the last pull, each {dataId, content = the order as JSON text}."""
    r.need("lineId")
    order = next((o for o in ORDERS if o["orderCode"] == r.p("lineId")), None)
    if not order:
        return Raw("[]")
    content = json.dumps(order_view(order, detail=True), ensure_ascii=False)
    if PULLED.get(order["orderCode"]) == content:
        return Raw("[]")
    PULLED[order["orderCode"]] = content
    return Raw(json.dumps([{"dataId": new_id("msg"), "content": content}], ensure_ascii=False))


# --- bookings (/charging/operate/advance) ---

def booking_slot(r):
    start = parse_time(r.p("orderStartTime"))
    if start is None:
        raise Refuse("预约时间格式不正确")
    minutes = int(float(re.sub(r"[^\d.]", "", r.p("orderTime")) or 0))
    return start, minutes


def pile_free(pile, start, minutes):
    end = start + minutes * 60000
    return not any(b["pile"] is pile and b["status"] in (1, 2) and b["start"] < end and start < b["start"] + b["minutes"] * 60000
                   for b in BOOKINGS)


def check_start(start, st=None):
    if start < now():
        raise Refuse("预约时间不能早于当前时间")
    if start > now() + 7 * DAY:
        raise Refuse("只能预约7天内的时间")
    if st is not None:
        hm = fmt_time(start, "%H:%M")
        if not any(t.split("-")[0] <= hm <= t.split("-")[1] for t in st["openTimes"]):
            raise Refuse("该时间不在场站开放时间内")


@route("GET", r"/charging/operate/advance/pile/queryAdvanceTime", auth=False, desc="该时间可预约")
def query_advance_time(r):
    r.need("orderStartTime")
    start = parse_time(r.p("orderStartTime"))
    if start is None:
        raise Refuse("预约时间格式不正确")
    check_start(start)
    return None


@route("GET", r"/charging/operate/advance/pile/queryPileAdvance", auth=False)
def query_pile_advance(r):
    r.need("orderStartTime", "orderTime")
    st = station_by(r.p("uuid") or r.p("stationCode"))
    start, minutes = booking_slot(r)
    check_start(start, st)
    return [{"uuid": p["uuid"], "pileCode": p["code"], "pileName": p["name"],
             "stationCode": st["code"], "stationName": st["name"], "corpName": st["corpName"], "isCheck": False}
            for p in st["piles"] if p["whetherAdvance"] and (not r.p("outputModel") or p["outputModel"] == r.p("outputModel"))
            and pile_free(p, start, minutes)]


def booking_view(b):
    st = b["pile"]["station"]
    return {"uuid": b["uuid"], "advanceOrderCode": b["code"], "pileCode": b["pile"]["code"], "pileName": b["pile"]["name"],
            "stationCode": st["code"], "stationName": st["name"], "serviceCorp": st["corpId"], "serviceCorpName": st["corpName"],
            "plateNumber": b["plateNumber"], "orderStartDate": b["start"], "orderEndDate": b["start"] + b["minutes"] * 60000,
            "orderTime": b["minutes"], "outputModel": b["pile"]["outputModel"], "pattern": int(b["pile"]["outputModel"]),
            "orderStatus": b["status"], "customerUserId": b["user"]["userId"], "customerName": b["user"]["userName"],
            "createTime": b["createTime"], "modifyTime": b["createTime"]}


@route("POST", r"/charging/operate/advance/order", desc="预约成功")
def book(r):
    r.need("orderStartTime", "orderTime", "uuid", "plateNumber")
    pile = PILES.get(r.p("uuid"))
    if not pile or not pile["whetherAdvance"]:
        raise Refuse("该充电桩不支持预约")
    if not PLATE.match(r.p("plateNumber").upper()):
        raise Refuse("车牌号格式不正确")
    start, minutes = booking_slot(r)
    if minutes <= 0:
        raise Refuse("预约时长不能为空", "9")
    check_start(start, pile["station"])
    if not pile_free(pile, start, minutes):
        raise Refuse("该时段已被预约")
    BOOKINGS.insert(0, {"uuid": new_id("adv"), "code": next_no("YY"), "user": r.user, "pile": pile, "start": start,
                        "minutes": minutes, "plateNumber": r.p("plateNumber").upper(), "status": 2, "createTime": now()})
    return None


@route("GET", r"/charging/operate/advance/order/queryOrderAdvanceByPile", auth=False)
def bookings_of_pile(r):
    r.need("pileCode")
    day_start = parse_time(time.strftime("%Y-%m-%d"))
    return [booking_view(b) for b in sorted(BOOKINGS, key=lambda b: b["start"])
            if b["pile"]["code"] == r.p("pileCode") and b["status"] in (1, 2) and day_start <= b["start"] < day_start + DAY]


@route("GET", r"/charging/operate/advance/order/queryOrderAdvanceList")
def my_bookings(r):
    found = [b for b in BOOKINGS if b["user"] is r.user]
    if r.p("orderStatus"):
        found = [b for b in found if str(b["status"]) == r.p("orderStatus")]
    start, end = parse_time(r.p("startTime")), parse_time(r.p("endTime"))
    if start and end:
        found = [b for b in found if start <= b["start"] <= end + (DAY - 1 if len(r.p("endTime")) == 10 else 0)]
    return [booking_view(b) for b in r.page(found)]


@route("PUT", r"/charging/operate/advance/order/cancel/([^/]+)", desc="预约已取消")
def cancel_booking(r, bid):
    b = next((b for b in BOOKINGS if b["uuid"] == bid and b["user"] is r.user), None)
    if not b:
        raise Refuse("预约订单不存在")
    if b["status"] not in (1, 2):
        raise Refuse("该预约不能取消")
    b["status"] = 4
    return None


# --- coupons, coupon packages, VIP (/charging/operate/authc/app) ---

def my_coupons(user, state):
    return [coupon_view(COUPONS[g["couponId"]], g) for g in user["coupons"] if coupon_state(g) == state]


@route("GET", r"/charging/operate/authc/app/coupon/mine")
def coupons_unused(r):
    return my_coupons(r.user, "unused")


@route("GET", r"/charging/operate/authc/app/coupon/mine/use")
def coupons_used(r):
    return my_coupons(r.user, "used")


@route("GET", r"/charging/operate/authc/app/coupon/mine/past")
def coupons_past(r):
    return my_coupons(r.user, "expired")


@route("GET", r"/charging/operate/authc/app/coupon/newscancode/mine")
def coupons_for_pile(r):
    pile = pile_of(r)
    out = [coupon_view(COUPONS[g["couponId"]], g, pile["station"]["uuid"])
           for g in r.user["coupons"] if coupon_state(g) == "unused"]
    return sorted(out, key=lambda c: not c["whetherUse"])


@route("GET", r"/charging/operate/authc/app/coupon/newscancode/count")
def coupon_count_for_pile(r):
    pile = pile_of(r)
    return str(sum(1 for g in r.user["coupons"] if coupon_usable(g, pile["station"]["uuid"])))


def receive_state(user, tpl):
    t = now()
    if t > START + tpl["receiveEndDays"] * DAY:
        return 6
    if any(g["couponId"] == tpl["uuid"] and g.get("fromCenter") for g in user["coupons"]):
        return 5
    if t < START + tpl["receiveStartDays"] * DAY:
        return 1
    return 2


@route("GET", r"/charging/operate/authc/app/coupon/center")
def coupon_center(r):
    out = []
    for tpl in COUPONS.values():
        v = coupon_view(tpl)
        v["receiveState"] = receive_state(r.user, tpl)
        v["getCount"] = str(sum(1 for u in USERS.values() for g in u["coupons"] if g["couponId"] == tpl["uuid"] and g.get("fromCenter")))
        out.append(v)
    return out


@route("PUT", r"/charging/operate/authc/app/coupon/get/([^/]+)", desc="领取成功")
def coupon_get(r, cid):
    tpl = COUPONS.get(cid)
    if not tpl:
        raise Refuse("优惠券不存在")
    state = receive_state(r.user, tpl)
    if state != 2:
        raise Refuse({1: "领取尚未开始", 5: "您已领取过该优惠券", 6: "优惠券已过期"}[state])
    receive_coupon(r.user, cid)["fromCenter"] = True
    return None


def store_view(s):
    return {"uuid": s["uuid"], "code": s["code"], "name": s["name"], "price": s["price"], "pcs": s["pcs"], "num": s["num"],
            "corpId": s["corpId"], "corpName": s["corpName"], "whetherPutaway": True, "createTime": START,
            "couponVOList": [coupon_vo(c) for c in s["coupons"]]}


@route("GET", r"/charging/operate/authc/app/coupon/store/list")
def coupon_stores(r):
    return [store_view(s) for s in r.page(SEED["couponStores"])]


def record_view(rec):
    if rec["payStatus"] == "0" and now() > rec["createTime"] + 900000:
        rec["payStatus"] = "3"
    store = rec["store"]
    left = max(0, (rec["createTime"] + 900000 - now()) // 1000) if rec["payStatus"] == "0" else 0
    return {"uuid": rec["uuid"], "code": rec["code"], "orderCode": rec["code"], "couponStoreId": store["uuid"],
            "couponName": store["name"], "price": store["price"], "payMoney": float(store["price"]), "num": "1",
            "payStatus": rec["payStatus"], "payType": rec["payType"], "payChannel": "02", "transactionId": "",
            "createTime": rec["createTime"], "modifyTime": rec["modifyTime"], "countDown": left,
            "corpId": store["corpId"], "corpName": store["corpName"], "loginAccount": rec["phone"],
            "couponVOList": [coupon_vo(c) for c in store["coupons"]]}


@route("POST", r"/charging/operate/authc/app/coupon/store/record/order", desc="下单成功")
def coupon_store_order(r):
    # The order values are RSA-encrypted and there is no private key here, so the package cannot be
    # read from the request: the order is taken for the first package on sale.
    r.need("amount", "couponStoreId")
    store = SEED["couponStores"][0]
    rec = {"uuid": new_id("rec"), "code": next_no("QB"), "store": store, "payStatus": "0", "payType": "",
           "createTime": now(), "modifyTime": now(), "phone": r.user["phone"]}
    r.user["couponRecords"].insert(0, rec)
    return rec["uuid"]


@route("GET", r"/charging/operate/authc/app/coupon/store/record/list")
def coupon_store_records(r):
    recs = [record_view(x) for x in r.user["couponRecords"]]
    if r.p("uuid"):
        return [x for x in recs if x["uuid"] == r.p("uuid")]
    if r.p("payStatus"):
        recs = [x for x in recs if x["payStatus"] == r.p("payStatus")]
    return r.page(recs)


@route("PUT", r"/charging/operate/authc/app/coupon/store/record/([^/]+)", desc="订单已取消")
def coupon_store_cancel(r, rid):
    rec = next((x for x in r.user["couponRecords"] if x["uuid"] == rid), None)
    if not rec:
        raise Refuse("订单不存在")
    if record_view(rec)["payStatus"] != "0":
        raise Refuse("订单不是待支付状态")
    rec.update(payStatus="3", modifyTime=now())
    return None


@route("GET", r"/charging/operate/authc/app/vip/type")
def vip_types(r):
    return [{"uuid": v["uuid"], "type": v["type"], "indate": v["indate"], "cost": v["cost"], "worth": v["worth"],
             "couponVOList": [coupon_vo(c) for c in v["coupons"]]} for v in SEED["vipTypes"]]


@route("GET", r"/charging/operate/authc/app/vip/record/list")
def vip_records(r):
    return r.page([dict(x, couponChangeList=[coupon_vo(c) for c in x["couponChangeList"]]) for x in r.user["vipRecords"]])


# --- pay, wallet, refunds, withdrawals (/charging/pay, /charging/finance) ---

@route("POST", r"/charging/pay/authc/recharge/order", desc="下单成功")
def recharge_order(r):
    # Values are RSA-encrypted (no private key here): the order is recorded unpaid and never completes.
    r.need("payType", "amount", "businessType")
    order_no, params = pay_params("PAY")
    r.user["payOrders"].append({"uuid": new_id("pay"), "code": order_no, "amount": None, "canRefundMoney": 0.0,
                                "payType": "", "payStatus": "0", "payDate": None, "businessType": "",
                                "createTime": now()})
    return params


@route("GET", r"/charging/finance/authc/new/app/account/balance")
def balance(r):
    if not r.user["accountInit"]:
        raise Refuse("个人账户未初始化", "50")
    return money(r.user["balance"])


@route("GET", r"/charging/finance/authc/new/app/account/flow")
def flows(r):
    found = r.user["flows"]
    if r.p("transactionType"):
        found = [f for f in found if f["transactionType"] == r.p("transactionType")]
    start, end = parse_time(r.p("startDateLong")), parse_time(r.p("endDateLong"))
    if start and end:
        found = [f for f in found if start <= f["createTime"] <= end]
    return r.cursor(found)


@route("GET", r"/charging/finance/authc/new/app/account/flow/([^/]+)")
def flow_detail(r, fid):
    flow = next((f for f in r.user["flows"] if f["uuid"] == fid), None)
    if not flow:
        raise Refuse("流水不存在")
    return flow


def year_paid(user):
    year_start = parse_time(time.strftime("%Y-01-01"))
    return [p for p in user["payOrders"] if p["payStatus"] == "1" and p["businessType"] == "YECZ"
            and p["payDate"] >= year_start and p["canRefundMoney"] > 0]


@route("GET", r"/charging/pay/authc/pay/order/user/year/cz/refund/total")
def refund_total(r):
    return {"account": {"accountMoney": round(r.user["balance"], 2)},
            "payOrder": {"canRefundMoney": round(sum(p["canRefundMoney"] for p in year_paid(r.user)), 2)}}


@route("GET", r"/charging/pay/authc/pay/order/user/year/cz/page")
def refund_pay_orders(r):
    return [{"uuid": p["uuid"], "code": p["code"], "orderCode": p["code"], "amount": p["amount"],
             "canRefundMoney": p["canRefundMoney"], "payType": p["payType"], "payStatus": p["payStatus"],
             "payDate": p["payDate"], "businessType": p["businessType"], "createTime": fmt_time(p["createTime"])}
            for p in year_paid(r.user)]


@route("POST", r"/charging/finance/authc/third-trade-refund/apply", desc="退费申请已提交")
def refund_apply(r):
    user = r.user
    left = round(user["balance"], 2)
    if left <= 0 or not year_paid(user):
        raise Refuse("当前无可退金额")
    for p in sorted(year_paid(user), key=lambda p: -p["payDate"]):
        amount = round(min(left, p["canRefundMoney"]), 2)
        if amount <= 0:
            break
        p["canRefundMoney"] = round(p["canRefundMoney"] - amount, 2)
        left = round(left - amount, 2)
        user["balance"] = round(user["balance"] - amount, 2)
        refund = {"uuid": new_id("rf"), "payOrderId": p["uuid"], "outTradeNo": p["code"], "payTradeNo": "",
                  "outRequestNo": next_no("TK"), "payType": p["payType"], "payAmount": p["amount"],
                  "applyRefundAmount": amount, "realRefundAmount": None, "state": 2, "createTime": now(),
                  "accountTime": None, "userId": user["userId"], "reason": "用户申请退费"}
        user["refunds"].insert(0, refund)
        add_flow(user, "8", -amount, refund["outRequestNo"], refund["uuid"], state="退费中",
                 method="微信" if p["payType"] == "wechat" else "支付宝")
    return None


@route("GET", r"/charging/finance/authc/third-trade-refund/my/page")
def refund_records(r):
    return r.page(r.user["refunds"])


@route("GET", r"/charging/finance/authc/third-trade-refund/my/by-pay-refund-id/([^/]+)")
def refund_record(r, rid):
    found = next((x for x in r.user["refunds"] if rid in (x["uuid"], x["outRequestNo"])), None)
    if not found:
        raise Refuse("退费记录不存在")
    return found


@route("GET", r"/charging/finance/deposit/app/verify")
def deposit_verify(r):
    if r.user["balance"] <= 0:
        raise Refuse("账户余额为0，无需提现")
    if any(d["state"] == 0 for d in r.user["deposits"]):
        raise Refuse("您有提现申请正在处理中")
    return {"accountMoney": round(r.user["balance"], 2)}


@route("POST", r"/charging/finance/deposit/app/apply", desc="提现申请已提交")
def deposit_apply(r):
    r.need("accountHolder", "bankCard", "bank")
    user = r.user
    if not re.fullmatch(r"\d{12,19}", r.p("bankCard").replace(" ", "")):
        raise Refuse("银行卡号格式不正确")
    amount = round(user["balance"], 2)
    if amount <= 0:
        raise Refuse("账户余额为0，无需提现")
    SEQ[0] += 1
    rec = {"uuid": SEQ[0], "code": next_no("TX"), "account": user["phone"], "accountHolder": r.p("accountHolder"),
           "bankCard": r.p("bankCard"), "bank": r.p("bank"), "site": r.p("site"), "cause": r.p("cause"),
           "money": amount, "state": 0, "remark": "", "createTime": now(), "modifyTime": now()}
    user["deposits"].insert(0, rec)
    user["balance"] = 0.0
    add_flow(user, "5", -amount, rec["code"], str(rec["uuid"]), state="提现中", method="银行卡")
    return rec


@route("GET", r"/charging/finance/deposit/app/backstage")
def deposit_records(r):
    return r.cursor(r.user["deposits"])


WITHDRAW_TYPES = {"1": "微信", "2": "支付宝"}


@route("GET", r"/charging/finance/withdraw/rule/query")
def withdraw_rule(r):
    rule = SEED["withdrawRule"]
    return {"limitAmount": rule["limitAmount"], "monthLimitTimes": rule["monthLimitTimes"]}


@route("GET", r"/charging/finance/withdraw/account/query")
def withdraw_accounts(r):
    return r.user["withdrawAccounts"]


@route("GET", r"/charging/finance/withdraw/fee")
def withdraw_fee(r):
    r.need("amount")
    try:
        amount = float(r.p("amount"))
    except ValueError:
        raise Refuse("金额格式不正确")
    rule = SEED["withdrawRule"]
    return money(max(rule["minFee"], amount * rule["feeRate"]) if amount > 0 else 0)


def month_withdrawals(user):
    month = time.strftime("%Y-%m")
    return [w for w in user["withdrawals"] if fmt_time(w["created"], "%Y-%m") == month]


@route("GET", r"/charging/finance/withdraw/surplus/times")
def withdraw_times(r):
    left = max(0, int(SEED["withdrawRule"]["monthLimitTimes"]) - len(month_withdrawals(r.user)))
    today = time.strftime("%Y-%m-%d")
    return {"surplusMonthTimes": left,
            "surplusDayTimes": 0 if any(fmt_time(w["created"], "%Y-%m-%d") == today for w in r.user["withdrawals"]) else 1}


@route("POST", r"/charging/finance/withdraw/send/verify/sms", desc="验证码已发送")
def withdraw_sms(r):
    SMS[(r.user["phone"], "withdraw")] = sms_code(r.user["phone"])
    return None


@route("POST", r"/charging/finance/withdraw/account/bind", desc="绑定成功")
def withdraw_bind(r):
    r.need("mobileNumber", "userName")
    atype = r.p("accountType", "2")
    if any(str(a["accountType"]) == atype for a in r.user["withdrawAccounts"]):
        raise Refuse("已绑定%s账号" % WITHDRAW_TYPES.get(atype, ""))
    r.user["withdrawAccounts"].append({"uuid": new_id("wa"), "id": new_id(), "userId": r.user["userId"],
                                       "accountType": int(atype), "userName": r.p("userName"),
                                       "mobileNumber": r.p("mobileNumber"), "openId": r.p("openId"),
                                       "iconUrl": r.p("iconUrl"), "status": 1})
    return None


@route("POST", r"/charging/finance/withdraw/account/unbind", desc="解绑成功")
def withdraw_unbind(r):
    before = len(r.user["withdrawAccounts"])
    r.user["withdrawAccounts"] = [a for a in r.user["withdrawAccounts"]
                                  if not (a["uuid"] == r.p("uuid") or (not r.p("uuid") and str(a["accountType"]) == r.p("accountType")))]
    if len(r.user["withdrawAccounts"]) == before:
        raise Refuse("未绑定该账号")
    return None


@route("POST", r"/charging/finance/withdraw/apply/new", desc="提现申请已提交")
def withdraw_apply(r):
    r.need("amount", "code")
    user = r.user
    check_sms(user["phone"], r.p("code"), "withdraw")
    account = next((a for a in user["withdrawAccounts"] if a["uuid"] == r.p("uuid")
                    or str(a["accountType"]) == r.p("accountType")), None)
    if not account:
        raise Refuse("请先绑定提现账号")
    amount = float(r.p("amount"))
    rule = SEED["withdrawRule"]
    fee = max(rule["minFee"], amount * rule["feeRate"])
    if amount <= 0 or amount > float(rule["limitAmount"]):
        raise Refuse("单次提现金额须在0到%s元之间" % rule["limitAmount"])
    if amount > user["balance"]:
        raise Refuse("余额不足")
    if len(month_withdrawals(user)) >= int(rule["monthLimitTimes"]):
        raise Refuse("本月提现次数已用完")
    SMS.pop((user["phone"], "withdraw"))
    user["balance"] = round(user["balance"] - amount, 2)
    order_no = next_no("WD")
    user["withdrawals"].insert(0, {"paymentOrder": order_no, "account": account["mobileNumber"], "amount": round(amount - fee, 2),
                                   "applyDate": fmt_time(now()), "payDate": "", "failReason": "",
                                   "payChannel": WITHDRAW_TYPES.get(str(account["accountType"]), ""), "state": "0",
                                   "transactionType": 5, "created": now()})
    add_flow(user, "5", -amount, order_no, order_no, state="提现中", method=WITHDRAW_TYPES.get(str(account["accountType"]), ""))
    return order_no


@route("GET", r"/charging/finance/withdraw/order/list")
def withdraw_orders(r):
    return [{k: v for k, v in w.items() if k != "created"} for w in r.user["withdrawals"]]


# --- invoices (/charging/finance/authc/invoice) ---

def invoiceable(user):
    done = {c for i in user["invoices"] if i["status"] != "2" for c in i["orderIds"]}  # a failed one frees its orders
    return [o for o in user_orders(user) if o["state"] == "4" and o["prepaid"] and o["money"] > 0 and o["orderCode"] not in done]


@route("GET", r"/charging/finance/authc/invoice/invoiceOrder")
def invoice_orders(r):
    orders = filter_orders(r, invoiceable(r.user), "startDate", "endtDate")
    return [{"orderCode": o["orderCode"], "orderStartDate": fmt_time(o["createTime"]), "address": o["station"]["name"],
             "settlementMoney": money(o["money"]), "check": False} for o in r.page(orders)]


@route("GET", r"/charging/finance/authc/invoice/invoiceOrderAll")
def invoice_orders_all(r):
    orders = invoiceable(r.user)
    return {"settlementMoney": round(sum(o["money"] for o in orders), 2),
            "orderCodes": ",".join(o["orderCode"] for o in orders), "total": str(len(orders))}


@route("POST", r"/charging/finance/authc/invoice", desc="开票申请已提交")
def invoice_apply(r):
    r.need("buyerTitle", "buyerTitleType")
    if r.p("buyerTitleType") == "1" and not r.p("buyerTaxNo"):
        raise Refuse("税号不能为空", "9")
    codes = [str(c) for c in (r.json.get("orderIds") or []) if c]
    if not codes:
        raise Refuse("请选择开票订单", "9")
    open_codes = {o["orderCode"]: o for o in invoiceable(r.user)}
    missing = [c for c in codes if c not in open_codes]
    if missing:
        raise Refuse("订单%s不可开票" % missing[0])
    inv_id = new_id("inv")
    r.user["invoices"].insert(0, {"uuid": inv_id, "status": "1", "amount": money(sum(open_codes[c]["money"] for c in codes)),
                                  "invoicePath": "invoice/%s.png" % inv_id, "createTime": now(), "orderIds": codes,
                                  "buyerTitle": r.p("buyerTitle"), "buyerTitleType": r.p("buyerTitleType"),
                                  "buyerTaxNo": r.p("buyerTaxNo"), "email": r.p("email")})
    return None


@route("GET", r"/charging/finance/authc/invoice")
def invoice_history(r):
    found = [{k: i[k] for k in ("uuid", "status", "amount", "invoicePath", "createTime")} for i in r.user["invoices"]]
    if r.p("status"):
        found = [i for i in found if i["status"] == r.p("status")]
    return r.page(found)


TAXNO = re.compile(r"^[A-Z0-9]{15,20}$")


def header_fields(r, header):
    r.need("title")
    if r.p("taxNo") and not TAXNO.match(r.p("taxNo")):
        raise Refuse("税号格式不正确")
    for k in ("title", "taxNo", "address", "phone", "bank", "bankAccount", "remark"):
        header[k] = r.p(k)
    header["modifyTime"] = now()
    return header


@route("GET", r"/charging/finance/authc/invoice/header")
def headers(r):
    return r.user["headers"]


@route("POST", r"/charging/finance/authc/invoice/header", desc="保存成功")
def header_add(r):
    header = header_fields(r, {"uuid": new_id("ih"), "createTime": now(), "creator": r.user["userId"],
                               "creatorName": r.user["userName"]})
    r.user["headers"].insert(0, header)
    return header


def find_header(r, hid):
    header = next((h for h in r.user["headers"] if h["uuid"] == hid), None)
    if not header:
        raise Refuse("发票抬头不存在")
    return header


@route("GET", r"/charging/finance/authc/invoice/header/([^/]+)")
def header_get(r, hid):
    return find_header(r, hid)


@route("PUT", r"/charging/finance/authc/invoice/header/([^/]+)", desc="保存成功")
def header_edit(r, hid):
    return header_fields(r, find_header(r, hid))


@route("DELETE", r"/charging/finance/authc/invoice/header/([^/]+)", desc="删除成功")
def header_delete(r, hid):
    r.user["headers"].remove(find_header(r, hid))
    return None


# --- bank cards and the card check ---

def luhn(number):
    digits = [int(d) for d in number][::-1]
    return sum(d if i % 2 == 0 else (d * 2 - 9 if d * 2 > 9 else d * 2) for i, d in enumerate(digits)) % 10 == 0


@route("GET", r"/validateAndCacheCardInfo.json", auth=False)
def card_info(r):
    number = r.p("cardNo").replace(" ", "")
    ok = bool(re.fullmatch(r"\d{12,19}", number)) and luhn(number)
    body = {"validated": ok, "stat": "ok", "key": number, "messages": [] if ok else [{"errorCodes": "CARD_BIN_NOT_MATCH", "name": "cardNo"}]}
    if ok:
        body.update(bank="CMB", cardType="DC")
    return Raw(json.dumps(body))


@route("GET", r"/charging/basedata/bank/card")
def bank_cards(r):
    return r.page(r.user["cards"])


@route("POST", r"/charging/basedata/bank/card", desc="添加成功")
def bank_card_add(r):
    r.need("cardHolder", "bankName", "cardCode")
    number = r.p("cardCode").replace(" ", "")
    if not (re.fullmatch(r"\d{12,19}", number) and luhn(number)):
        raise Refuse("银行卡号不正确")
    if any(c["cardCode"] == number for c in r.user["cards"]):
        raise Refuse("该银行卡已添加")
    r.user["cards"].insert(0, {"uuid": new_id("bc"), "cardHolder": r.p("cardHolder"), "bankName": r.p("bankName"),
                               "cardCode": number, "cardType": r.p("cardType").strip() or "储蓄卡"})
    return None


@route("DELETE", r"/charging/basedata/bank/card/([^/]+)", desc="删除成功")
def bank_card_delete(r, cid):
    card = next((c for c in r.user["cards"] if c["uuid"] == cid), None)
    if not card:
        raise Refuse("银行卡不存在")
    r.user["cards"].remove(card)
    return None


# ---------------------------------------------------------------------------------------------
# HTTP

PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私权政策</title></head><body>" \
       "<h3>隐私权政策</h3><p>我们仅在提供充电服务所必需的范围内收集和使用您的信息。</p></body></html>"
IMAGE_HOSTS = re.compile(r"^(fdfs|files|img)\.")
SEED_IMAGES = set()
for _m in SEED["appManage"]:
    SEED_IMAGES.add(_m["imageUrl"])
for _st in STATIONS:
    SEED_IMAGES.update(_st["stationPic"].split(","))
SEED_IMAGES.discard("")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 120

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s %s\n" % (time.strftime("%H:%M:%S"), self.headers.get("Host", "-") if hasattr(self, "headers") else "-",
                                          fmt % args))

    def send(self, status, body, ctype):
        data = body if isinstance(body, bytes) else body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_any(self, method):
        try:
            r = Req(self, method)
        except Exception as e:  # an unreadable request
            return self.send(400, json.dumps({"result": False, "resultDesc": "请求格式错误: %s" % e}), "application/json")
        if method == "GET" and IMAGE_HOSTS.match(r.host):
            path = r.path.lstrip("/")
            if path in UPLOADS:
                return self.send(200, UPLOADS[path], "image/jpeg")
            if path in SEED_IMAGES or path.startswith("invoice/"):
                return self.send(200, png(64, 64, (39, 212, 176)), "image/png")
            return self.send(404, "not found", "text/plain")
        if method == "GET" and r.path.endswith("/static/pages/YSZC.html"):
            return self.send(200, PAGE, "text/html;charset=UTF-8")
        for m, pattern, fn, auth, desc in ROUTES:
            found = pattern.match(r.path)
            if m != method or not found:
                continue
            if auth and r.user is None:
                return self.send(401, json.dumps({"error": "unauthorized", "error_description": "未登录或登录已过期"}),
                                 "application/json;charset=UTF-8")
            with LOCK:
                try:
                    data = fn(r, *found.groups())
                    if isinstance(data, Raw):
                        return self.send(data.status, data.body, data.ctype)
                    body = {"result": True, "resultDesc": desc, "statusCode": "200", "code": 200, "data": data}
                except Refuse as e:
                    body = {"result": False, "resultDesc": e.desc, "statusCode": e.status, "code": e.code,
                            "errorMsg": e.desc, "data": None}
                except Exception:
                    traceback.print_exc()
                    return self.send(500, json.dumps({"result": False, "resultDesc": "服务器内部错误"}, ensure_ascii=False),
                                     "application/json;charset=UTF-8")
            return self.send(200, json.dumps(body, ensure_ascii=False), "application/json;charset=UTF-8")
        self.send(404, json.dumps({"result": False, "resultDesc": "接口不存在: %s %s" % (method, r.path)}, ensure_ascii=False),
                  "application/json;charset=UTF-8")

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def do_PUT(self):
        self.handle_any("PUT")

    def do_DELETE(self):
        self.handle_any("DELETE")


class TLSServer(ThreadingHTTPServer):
    """Does each TLS handshake in the connection's own thread, so a stalled client holds up no other."""

    def __init__(self, address, handler, ctx):
        super().__init__(address, handler)
        self.ctx = ctx

    def finish_request(self, request, client_address):
        request.settimeout(30)
        try:
            tls = self.ctx.wrap_socket(request, server_side=True)
        except OSError:
            return
        try:
            self.RequestHandlerClass(tls, client_address, self)
        finally:
            tls.close()


def main():
    cert, key = sys.argv[1], sys.argv[2]
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    plain = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    tls = TLSServer(("127.0.0.1", 443), Handler, ctx)
    threading.Thread(target=plain.serve_forever, daemon=True).start()
    print("backend stand-in listening on 127.0.0.1:80 and :443", flush=True)
    tls.serve_forever()


if __name__ == "__main__":
    main()
